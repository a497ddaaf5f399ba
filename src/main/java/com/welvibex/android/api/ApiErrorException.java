package com.welvibex.android.api;

/**
 * Checked exception for an API reply that reports a failure, with the server's message and, for
 * a malformed reply, its cause.
 */
public class ApiErrorException extends Exception {

    public ApiErrorException(String message) {
        super(message);
    }

    public ApiErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
