package com.welvibex.android.api;

/**
 * Checked exception for a request that was cancelled; only its type signals cancellation, the
 * message is the failure's.
 */
public class RequestCancelledException extends Exception {

    public RequestCancelledException(String message) {
        super(message);
    }
}
