package com.welvibex.android.api;

/**
 * Checked exception for an API reply with code 400, carrying the server's message.
 */
public class BadRequestException extends Exception {

    public BadRequestException(String message) {
        super(message);
    }
}
