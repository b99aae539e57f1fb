/*
 * Stand-in for the host's object types, read from hote-objets.properties:
 * "objet.<code>=<name>;<label>;<fiche class>" and "etat.<code>=<label of that state>".
 */
package com.drarinor.objetspartages.om;

import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Collection;
import java.util.Properties;
import java.util.TreeSet;

public final class ReferentielObjets {

    private static final Properties OBJETS = ApplicationContextManager.lireProprietes("hote-objets.properties");

    private ReferentielObjets() {
    }

    public static Collection<String> getListeCodesObjet() {
        Collection<String> codes = new TreeSet<>();
        for (String cle : OBJETS.stringPropertyNames()) {
            if (cle.startsWith("objet.")) {
                codes.add(cle.substring("objet.".length()));
            }
        }
        return codes;
    }

    public static String getNomObjet(String code) {
        return champ(code, 0);
    }

    public static String getLibelleObjet(String code) {
        return champ(code, 1);
    }

    /**
     * Returns "" for an unknown name.
     */
    public static String getCodeObjet(String nom) {
        for (String code : getListeCodesObjet()) {
            if (getNomObjet(code).equals(nom)) {
                return code;
            }
        }
        return "";
    }

    /**
     * Takes a code or a name; returns null for an unknown one.
     */
    public static FicheUniv instancierFiche(String codeOuNom) {
        String code = OBJETS.containsKey("objet." + codeOuNom) ? codeOuNom : getCodeObjet(codeOuNom);
        if (code.isEmpty()) {
            return null;
        }
        try {
            FicheUniv fiche = (FicheUniv) Class.forName(champ(code, 2)).getDeclaredConstructor().newInstance();
            fiche.codeObjet = code;
            return fiche;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getLibelleEtatObjet(String etat) {
        return OBJETS.getProperty("etat." + etat, "");
    }

    private static String champ(String code, int indice) {
        String objet = OBJETS.getProperty("objet." + code);
        return objet == null ? "" : objet.split(";")[indice];
    }
}
