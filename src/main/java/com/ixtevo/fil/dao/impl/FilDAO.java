/*
 * Reads and writes FilBean rows in the FIL table through the inherited named-parameter JDBC
 * template. One row mapper, built in the constructor, turns every SELECT result into a bean. One
 * parameter builder feeds both INSERT and UPDATE, so each bean property is bound under the same
 * name in both statements. Spring data-access failures are rethrown as the data-source exceptions
 * that callers handle. The one exception is getByCode: it returns null when no single row matches.
 */
package com.ixtevo.fil.dao.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.ixtevo.fil.bean.FilBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class FilDAO extends AbstractLegacyDAO<FilBean> {

    private static final Logger LOG = LoggerFactory.getLogger(FilDAO.class);

    public FilDAO() {
        // Used in the error messages of add, update and getByCode.
        tableName = "FIL";

        // Reads columns by name, so every query that uses it must select these columns, as the
        // SELECT * queries here do. The column ID_FIL becomes the bean id. A NULL LISTE_FICHES
        // becomes the empty list that the readers of the bean tokenize.
        rowMapper = new RowMapper<FilBean>() {
            @Override
            public FilBean mapRow(ResultSet resultSet, int numRow) throws SQLException {
                FilBean filBean = new FilBean();
                filBean.setId(resultSet.getLong("ID_FIL"));
                filBean.setCode(resultSet.getString("CODE"));
                filBean.setCodeRattachement(resultSet.getString("CODE_RATTACHEMENT"));
                filBean.setLangue(resultSet.getString("LANGUE"));
                filBean.setIntitule(resultSet.getString("INTITULE"));
                filBean.setTypeFil(resultSet.getString("TYPE_FIL"));
                filBean.setListeFiches(StringUtils.defaultString(resultSet.getString("LISTE_FICHES")));
                filBean.setCodeRubrique(resultSet.getString("CODE_RUBRIQUE"));
                return filBean;
            }
        };
    }

    /**
     * Binds all eight properties, id included. The INSERT statement only ignores :id, while the
     * UPDATE statement uses it in its WHERE clause.
     */
    private SqlParameterSource getParameters(FilBean filBean) throws JsonProcessingException {
        MapSqlParameterSource parameterSource = new MapSqlParameterSource();

        parameterSource.addValue("id", filBean.getId());
        parameterSource.addValue("code", filBean.getCode());
        parameterSource.addValue("codeRattachement", filBean.getCodeRattachement());
        parameterSource.addValue("langue", filBean.getLangue());
        parameterSource.addValue("intitule", filBean.getIntitule());
        parameterSource.addValue("typeFil", filBean.getTypeFil());
        parameterSource.addValue("listeFiches", filBean.getListeFiches());
        parameterSource.addValue("codeRubrique", filBean.getCodeRubrique());
        return parameterSource;
    }

    @Override
    public FilBean add(FilBean filBean) throws AddToDataSourceException {
        // Collects the key the database generates for the new row.
        KeyHolder keyHolder = new GeneratedKeyHolder();
        try {
            String requete = "INSERT INTO `FIL` (CODE, CODE_RATTACHEMENT, LANGUE, INTITULE, TYPE_FIL, LISTE_FICHES, CODE_RUBRIQUE) VALUES (:code, :codeRattachement, :langue, :intitule, :typeFil, :listeFiches, :codeRubrique)";
            namedParameterJdbcTemplate.update(requete, getParameters(filBean), keyHolder);
            // The same bean that was passed in is given its new id and returned, so the caller's
            // object is changed in place.
            filBean.setId(keyHolder.getKey().longValue());
            return filBean;
        } catch (JsonProcessingException | DataAccessException dae) {
            // Covers both the binding step and the insert itself. The bean's toString is put into
            // the message.
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"%s\"", filBean.toString(), tableName), dae);
        }
    }

    @Override
    public FilBean update(FilBean filBean) throws UpdateToDataSourceException {
        try {
            String requete = "UPDATE FIL SET CODE = :code, CODE_RATTACHEMENT = :codeRattachement, LANGUE = :langue, INTITULE = :intitule, TYPE_FIL = :typeFil, LISTE_FICHES = :listeFiches, CODE_RUBRIQUE = :codeRubrique WHERE ID_FIL = :id";
            // The affected-row count is not checked. If no row has this id, the call changes
            // nothing and still returns the bean unchanged.
            namedParameterJdbcTemplate.update(requete, getParameters(filBean));
            return filBean;
        } catch (JsonProcessingException | DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update [%s] to table \"%s\"", filBean.toString(), tableName), dae);
        }
    }

    /**
     * Returns the single row whose CODE equals the argument, or null in two cases. It returns null
     * when no row matches, logged at debug level only. It also returns null when several rows
     * match, logged as an error. Any other access failure is rethrown as a DataSourceException.
     */
    public FilBean getByCode(String code) {
        FilBean filBean = null;
        try {
            SqlParameterSource params = new MapSqlParameterSource("code", code);
            // queryForObject requires exactly one row. The two size cases are caught separately
            // below, and the more specific one is caught first.
            filBean = namedParameterJdbcTemplate.queryForObject("SELECT * FROM FIL WHERE CODE = :code", params, rowMapper);
        } catch (EmptyResultDataAccessException e) {
            // les données ne sont pas obligatoires
            LOG.debug(String.format("empty resultset size for code  %s on table %s", code, tableName), e);
        } catch (IncorrectResultSizeDataAccessException e) {
            LOG.debug("incorrect resultset size", e);
            LOG.error(String.format("Incorrect resultset size for fil with code %s", code));
        } catch (DataAccessException dae) {
            throw new DataSourceException(String.format("An error occured requesting for FIL row for fil with code %s", code), dae);
        }
        return filBean;
    }

    public List<FilBean> getAll() {
        try {
            // Rows are grouped by TYPE_FIL and sorted by INTITULE within each group.
            return namedParameterJdbcTemplate.query("SELECT * FROM FIL ORDER BY TYPE_FIL,INTITULE", rowMapper);
        } catch (DataAccessException dae) {
            throw new DataSourceException("An error occured requesting for all ENROLLMENT_MODEL_META row in the database", dae);
        }
    }

    /**
     * The list is bound to a single named parameter, which the template expands into one
     * placeholder per element of the IN clause. With the codes ["r1", "r2"], for example, the
     * clause becomes IN (?, ?).
     */
    public List<FilBean> getByCodesRubrique(List<String> codesRubrique) {
        List<FilBean> results = new ArrayList<>();

        try {
            MapSqlParameterSource params = new MapSqlParameterSource("codes", codesRubrique);

            results = namedParameterJdbcTemplate.query("SELECT * FROM FIL WHERE CODE_RUBRIQUE IN (:codes)", params, rowMapper);

            return results;

        } catch (DataAccessException dae) {
            throw new DataSourceException("An error occured requesting for all ENROLLMENT_MODEL_META row in the database", dae);
        }
    }

    /**
     * Exact match on TYPE_FIL. Rows come back in whatever order the database returns them.
     */
    public List<FilBean> getByType(String type) {
        List<FilBean> results = new ArrayList<>();

        try {
            MapSqlParameterSource params = new MapSqlParameterSource("type", type);

            results = namedParameterJdbcTemplate.query("SELECT * FROM FIL WHERE TYPE_FIL = :type", params, rowMapper);

            return results;

        } catch (DataAccessException dae) {
            throw new DataSourceException("An error occured requesting for all ENROLLMENT_MODEL_META row in the database", dae);
        }
    }
}
