/*
 * Stand-in for the host's data-source failure of that name (unchecked).
 */
package com.jaldavex.jtf.datasource.exceptions;

public class UpdateToDataSourceException extends DataSourceException {
    private static final long serialVersionUID = 1L;

    public UpdateToDataSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
