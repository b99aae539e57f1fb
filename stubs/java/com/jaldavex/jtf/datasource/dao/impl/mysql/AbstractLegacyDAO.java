/*
 * Stand-in for the host's DAO base: a table, its row mapper and a named-parameter template on the
 * injected DataSource. getById and delete work on the column ID_<table>; select reads the rows that
 * a WHERE/ORDER BY text, built by the host's escaping SQL builders, picks.
 */
package com.jaldavex.jtf.datasource.dao.impl.mysql;

import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public abstract class AbstractLegacyDAO<T> {

    protected String tableName;

    protected RowMapper<T> rowMapper;

    protected NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public void setDataSource(DataSource dataSource) {
        namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
    }

    public abstract T add(T bean) throws AddToDataSourceException;

    public abstract T update(T bean) throws UpdateToDataSourceException;

    /**
     * Returns null when no row has this id.
     */
    public T getById(Long id) {
        try {
            return namedParameterJdbcTemplate.queryForObject("SELECT * FROM " + tableName + " WHERE ID_" + tableName + " = :id", new MapSqlParameterSource("id", id), rowMapper);
        } catch (EmptyResultDataAccessException e) {
            return null;
        } catch (DataAccessException e) {
            throw new DataSourceException(String.format("Unable to read id %s from table \"%s\"", id, tableName), e);
        }
    }

    public void delete(Long id) {
        try {
            namedParameterJdbcTemplate.update("DELETE FROM " + tableName + " WHERE ID_" + tableName + " = :id", new MapSqlParameterSource("id", id));
        } catch (DataAccessException e) {
            throw new DataSourceException(String.format("Unable to delete id %s from table \"%s\"", id, tableName), e);
        }
    }

    public List<T> select(String requete) {
        try {
            return namedParameterJdbcTemplate.getJdbcOperations().query("SELECT * FROM " + tableName + " T1" + requete, rowMapper);
        } catch (DataAccessException e) {
            throw new DataSourceException(String.format("Unable to select from table \"%s\"", tableName), e);
        }
    }
}
