/*
 * Stand-in for the host's DAO context: an OMContext on the host's dataSource, whose connection is
 * opened on first use and given back by close().
 */
package com.drarinor.utils;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.database.OMContext;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.datasource.DataSourceUtils;

public class ContexteDao implements OMContext, AutoCloseable {

    private final Map<String, Object> datas = new HashMap<>();

    private Connection connection;

    @Override
    public Connection getConnection() {
        if (connection == null) {
            connection = DataSourceUtils.getConnection(ApplicationContextManager.getDataSource());
        }
        return connection;
    }

    @Override
    public Map<String, Object> getDatas() {
        return datas;
    }

    @Override
    public void close() {
        DataSourceUtils.releaseConnection(connection, ApplicationContextManager.getDataSource());
        connection = null;
    }
}
