/*
 * Stand-in for the host's data context: a connection and a map of request data.
 */
package com.jaldavex.jtf.database;

import java.sql.Connection;
import java.util.Map;

public interface OMContext {

    Connection getConnection();

    Map<String, Object> getDatas();
}
