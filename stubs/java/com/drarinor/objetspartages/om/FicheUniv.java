/*
 * Stand-in for the host's content record: one class for the object types, reading the records of
 * its type from the stand-in's FICHE table (hote-schema.sql) on its OMContext's connection.
 */
package com.drarinor.objetspartages.om;

import com.jaldavex.jtf.database.OMContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FicheUniv {

    private record Ligne(Long idFiche, String code, String langue, String etatObjet, String libelle) {
    }

    /** The object code, set by ReferentielObjets. */
    String codeObjet;

    private OMContext ctx;

    private Iterator<Ligne> lignes;

    private Ligne ligne;

    public void init() {
        lignes = null;
        ligne = null;
    }

    public void setCtx(OMContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Selects the records of this type; an empty criterion matches any value.
     */
    public int selectCodeLangueEtat(String code, String langue, String etat) throws SQLException {
        List<Ligne> resultats = new ArrayList<>();
        try (PreparedStatement stmt = ctx.getConnection().prepareStatement("SELECT ID_FICHE, CODE, LANGUE, ETAT_OBJET, LIBELLE FROM FICHE WHERE TYPE_OBJET = ?"
                + " AND (? = '' OR CODE = ?) AND (? = '' OR LANGUE = ?) AND (? = '' OR ETAT_OBJET = ?) ORDER BY ID_FICHE")) {
            stmt.setString(1, codeObjet);
            String[] criteres = {code, langue, etat};
            for (int i = 0; i < criteres.length; i++) {
                stmt.setString(2 * i + 2, StringUtils.defaultString(criteres[i]));
                stmt.setString(2 * i + 3, StringUtils.defaultString(criteres[i]));
            }
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    resultats.add(new Ligne(rs.getLong(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)));
                }
            }
        }
        lignes = resultats.iterator();
        return resultats.size();
    }

    public boolean nextItem() {
        ligne = lignes != null && lignes.hasNext() ? lignes.next() : null;
        return ligne != null;
    }

    public Long getIdFiche() {
        return ligne.idFiche();
    }

    public String getCode() {
        return ligne.code();
    }

    public String getLangue() {
        return ligne.langue();
    }

    public String getEtatObjet() {
        return ligne.etatObjet();
    }

    public String getLibelleAffichable() {
        return ligne.libelle();
    }
}
