package com.welvibex.android.api;

/**
 * Checked exception for an API reply without a body; callers must catch or declare it.
 */
public class NullResponseException extends Exception {

    public NullResponseException(String message) {
        super(message);
    }
}
