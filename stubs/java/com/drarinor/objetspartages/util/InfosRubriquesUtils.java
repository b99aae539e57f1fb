/*
 * Stand-in for the host's rubric tree: a rubric's item, from the stand-in's RUBRIQUE table.
 */
package com.drarinor.objetspartages.util;

import com.jaldavex.jtf.core.ApplicationContextManager;

import org.springframework.jdbc.core.JdbcTemplate;

public final class InfosRubriquesUtils {

    private InfosRubriquesUtils() {
    }

    /**
     * An unknown code gives an item with an empty title.
     */
    public static InfosRubrique renvoyerItemRubrique(String code) {
        return new InfosRubrique(new JdbcTemplate(ApplicationContextManager.getDataSource()).queryForList("SELECT INTITULE FROM RUBRIQUE WHERE CODE = ?", String.class, code).stream().findFirst().orElse(""));
    }

    public record InfosRubrique(String intitule) {
        public String getIntitule() {
            return intitule;
        }
    }
}
