/*
 * Stand-in for one result of the host's record search.
 */
package com.jaldavex.jtf.textsearch;

/**
 * Holds four strings of one search result; objet has no getter.
 */
public class ResultatRecherche {

    private String objet;

    private String idFiche;

    private String codeFiche;

    private String langue;

    public void setObjet(String objet) {
        this.objet = objet;
    }

    public String getIdFiche() {
        return idFiche;
    }

    public void setIdFiche(String idFiche) {
        this.idFiche = idFiche;
    }

    public String getCodeFiche() {
        return codeFiche;
    }

    public void setCodeFiche(String codeFiche) {
        this.codeFiche = codeFiche;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }
}
