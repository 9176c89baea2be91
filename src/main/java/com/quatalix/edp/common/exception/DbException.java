/*
 * A checked exception whose four constructors pass an optional message and cause straight to
 * Exception, so callers must catch or declare it.
 */
package com.quatalix.edp.common.exception;

public class DbException extends Exception {
    private static final long serialVersionUID = -6352754046268873434L;

    public DbException() {
    }

    public DbException(final String message) {
        super(message);
    }

    public DbException(final Throwable throwable) {
        super(throwable);
    }

    public DbException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
