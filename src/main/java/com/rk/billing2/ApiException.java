/*
 * Checked exception that carries an ErrorInfo, built either from one directly or from a code and
 * message, and optionally wrapping a cause.
 */
package com.rk.billing2;

public class ApiException extends Exception {
    ErrorInfo error;

    public ApiException(ErrorInfo error) {
        this(error, null);
    }

    public ApiException(int code, String message) {
        this(new ErrorInfo(code, message));
    }

    public ApiException(ErrorInfo error, Exception e) {
        // The exception message is taken from the ErrorInfo, so passing a null error throws
        // NullPointerException here.
        super(error.getMessage(), e);
        this.error = error;
    }

    public ApiException(int code, String message, Exception e) {
        this(new ErrorInfo(code, message), e);
    }

    public ErrorInfo getError() {
        return error;
    }
}
