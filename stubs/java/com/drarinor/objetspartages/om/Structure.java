/*
 * Stand-in for the host's structures: their labels, from the stand-in's STRUCTURE table.
 */
package com.drarinor.objetspartages.om;

import com.jaldavex.jtf.core.ApplicationContextManager;

import org.springframework.jdbc.core.JdbcTemplate;

public final class Structure {

    private Structure() {
    }

    /**
     * Returns "" for an unknown structure.
     */
    public static String getLibelleAffichable(String code, String langue) {
        return new JdbcTemplate(ApplicationContextManager.getDataSource()).queryForList("SELECT LIBELLE FROM STRUCTURE WHERE CODE = ? AND LANGUE = ?", String.class, code, langue).stream().findFirst().orElse("");
    }
}
