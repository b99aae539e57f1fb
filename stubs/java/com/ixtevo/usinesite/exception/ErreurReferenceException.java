/*
 * Stand-in for the site factory's reference failure.
 */
package com.ixtevo.usinesite.exception;

public class ErreurReferenceException extends Exception {
    private static final long serialVersionUID = 1L;

    public ErreurReferenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
