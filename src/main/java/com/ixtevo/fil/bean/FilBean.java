/*
 * Holds one persisted row of the FIL table: seven text values plus the inherited id. The
 * constructor sets every field to the empty string, so a new instance has no null values until a
 * setter stores one. Values loaded through FilDAO's row mapper may still be null, because a NULL
 * column is passed straight to the setter; only LISTE_FICHES is read as the empty string.
 */
package com.ixtevo.fil.bean;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class FilBean extends AbstractPersistenceBean implements Serializable {
    private static final long serialVersionUID = 4334270253236688045L;

    protected String code;
    protected String codeRattachement;
    protected String codeRubrique;
    protected String langue;
    protected String intitule;
    protected String typeFil;
    /**
     * Read by PluginRechercheFil as semicolon-separated entries, each matched against a record
     * code followed by ",LANGUE=" and that record's language.
     */
    protected String listeFiches;

    /**
     * Only the empty-string defaults are set here; the id is not set.
     */
    public FilBean() {
        code = StringUtils.EMPTY;
        codeRattachement = StringUtils.EMPTY;
        codeRubrique = StringUtils.EMPTY;
        langue = StringUtils.EMPTY;
        intitule = StringUtils.EMPTY;
        typeFil = StringUtils.EMPTY;
        listeFiches = StringUtils.EMPTY;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeRattachement() {
        return codeRattachement;
    }

    public void setCodeRattachement(String codeRattachement) {
        this.codeRattachement = codeRattachement;
    }

    public String getCodeRubrique() {
        return codeRubrique;
    }

    public void setCodeRubrique(String codeRubrique) {
        this.codeRubrique = codeRubrique;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }

    public String getIntitule() {
        return intitule;
    }

    public void setIntitule(String intitule) {
        this.intitule = intitule;
    }

    public String getTypeFil() {
        return typeFil;
    }

    public void setTypeFil(String typeFil) {
        this.typeFil = typeFil;
    }

    public String getListeFiches() {
        return listeFiches;
    }

    public void setListeFiches(String listeFiches) {
        this.listeFiches = listeFiches;
    }
}
