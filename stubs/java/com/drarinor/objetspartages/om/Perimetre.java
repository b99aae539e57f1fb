/*
 * Stand-in for the host's perimeter of a right: a structure and a rubric, "*" or "" meaning any
 * (the profile, group and space are not used here).
 */
package com.drarinor.objetspartages.om;

public class Perimetre {

    private final String codeStructure;

    private final String codeRubrique;

    public Perimetre(String codeStructure, String codeRubrique, String codeProfil, String codeGroupe, String codeEspace) {
        this.codeStructure = codeStructure;
        this.codeRubrique = codeRubrique;
    }

    /**
     * True when this perimeter, as a limit, covers the other one.
     */
    public boolean contient(Perimetre perimetre) {
        return couvre(codeStructure, perimetre.codeStructure) && couvre(codeRubrique, perimetre.codeRubrique);
    }

    private static boolean couvre(String limite, String code) {
        return limite == null || limite.isEmpty() || "*".equals(limite) || limite.equals(code);
    }
}
