package com.rk.billing2;

/**
 * Result of a billing operation: code 0 is success, anything else a failure (negative codes come
 * from the billing helper itself, -1005 meaning the user cancelled).
 */
public class ErrorInfo {

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "ErrorInfo: " + code + " " + message;
    }
}
