package com.welvibex.android.api;

/**
 * Checked exception for an API reply that says the session is lost, carrying the server's message.
 */
public class NotLoggedInException extends Exception {

    public NotLoggedInException(String message) {
        super(message);
    }
}
