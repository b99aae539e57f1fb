/*
 * Wraps a FilBean held in the inherited persistenceBean. Every getter and setter reads or writes
 * that bean directly, so this class keeps no state of its own. init fills a fresh instance with
 * generated identifiers and blank values. select builds a filtered SQL query sorted by title from
 * optional criteria and hands it to the inherited select(String). clone delegates to super.clone()
 * and narrows the result to Fil.
 */
package com.ixtevo.fil.om;

import com.ixtevo.fil.bean.FilBean;
import com.ixtevo.fil.dao.impl.FilDAO;
import com.drarinor.objetspartages.om.AbstractOm;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class Fil extends AbstractOm<FilBean, FilDAO> implements Cloneable {

    @Override
    public Fil clone() throws CloneNotSupportedException {
        return (Fil) super.clone();
    }

    public void init() {
        // Id and code come from two separate currentTimeMillis calls, so they can differ by a few
        // milliseconds.
        setId(System.currentTimeMillis());
        String timeStamp = Long.toString(System.currentTimeMillis());
        // Keeps the last 8 digits of the timestamp: 1234567890123 gives "67890123", so two lists
        // initialised in the same millisecond get the same code.
        setCode(timeStamp.substring(timeStamp.length() - 8, timeStamp.length()));
        // Language defaults to "0", the same value preparerPRINCIPAL-style readers use when no
        // language is given.
        setLangue("0");
        setIntitule("");
        setTypeFil("");
        setListeFiches("");
        setCodeRattachement("");
        setCodeRubrique("");
    }

    /**
     * Each non-empty criterion adds one condition. A non-empty code starts the WHERE clause, and
     * every other criterion is joined with AND. Rows are ordered by INTITULE ascending, and the
     * int returned is whatever the inherited select(String) returns for the formatted query.
     */
    public int select(final String code, final String codeRattachement, final String type, final String langue, final String intitule, final String codeRubrique) throws Exception {
        RequeteSQL requeteSelect = new RequeteSQL();
        ClauseOrderBy orderBy = new ClauseOrderBy("INTITULE", ClauseOrderBy.SensDeTri.ASC);
        ClauseWhere where = new ClauseWhere();
        if (StringUtils.isNotEmpty(code)) {
            where.setPremiereCondition(ConditionHelper.egalVarchar("CODE", code));
        }
        // For langue and type, "0000" is handled like an empty value and adds no filter.
        if (StringUtils.isNotEmpty(langue) && !"0000".equals(langue)) {
            where.and(ConditionHelper.egalVarchar("LANGUE", langue));
        }
        if (StringUtils.isNotEmpty(type) && !"0000".equals(type)) {
            where.and(ConditionHelper.egalVarchar("TYPE_FIL", type));
        }
        // The title goes through rechercheMots rather than an equality test.
        if (StringUtils.isNotEmpty(intitule)) {
            where.and(ConditionHelper.rechercheMots("INTITULE", intitule));
        }
        // Attachment and rubric use their own structure and rubric conditions instead of a plain
        // varchar comparison.
        if (StringUtils.isNotEmpty(codeRattachement)) {
            where.and(ConditionHelper.getConditionStructure("CODE_RATTACHEMENT", codeRattachement));
        }
        if (StringUtils.isNotEmpty(codeRubrique)) {
            where.and(ConditionHelper.getConditionRubrique("CODE_RUBRIQUE", codeRubrique));
        }
        requeteSelect.where(where).orderBy(orderBy);
        return select(requeteSelect.formaterRequete());
    }

    public Long getId() {
        return persistenceBean.getId();
    }

    public void setId(final Long id) {
        persistenceBean.setId(id);
    }

    public String getCode() {
        return persistenceBean.getCode();
    }

    public void setCode(final String code) {
        persistenceBean.setCode(code);
    }

    public String getCodeRattachement() {
        return persistenceBean.getCodeRattachement();
    }

    public void setCodeRattachement(final String codeRattachement) {
        persistenceBean.setCodeRattachement(codeRattachement);
    }

    public String getCodeRubrique() {
        return persistenceBean.getCodeRubrique();
    }

    public void setCodeRubrique(final String codeRubrique) {
        persistenceBean.setCodeRubrique(codeRubrique);
    }

    public String getLangue() {
        return persistenceBean.getLangue();
    }

    public void setLangue(final String langue) {
        persistenceBean.setLangue(langue);
    }

    public String getIntitule() {
        return persistenceBean.getIntitule();
    }

    public void setIntitule(final String intitule) {
        persistenceBean.setIntitule(intitule);
    }

    public String getTypeFil() {
        return persistenceBean.getTypeFil();
    }

    public void setTypeFil(final String typeFil) {
        persistenceBean.setTypeFil(typeFil);
    }

    public String getListeFiches() {
        return persistenceBean.getListeFiches();
    }

    public void setListeFiches(final String listeFiches) {
        persistenceBean.setListeFiches(listeFiches);
    }

}
