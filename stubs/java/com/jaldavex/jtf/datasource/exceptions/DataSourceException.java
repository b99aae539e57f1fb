/*
 * Stand-in for the host's data-source failure of that name (unchecked).
 */
package com.jaldavex.jtf.datasource.exceptions;

public class DataSourceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DataSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
