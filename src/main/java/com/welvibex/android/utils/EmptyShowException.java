package com.welvibex.android.utils;

/**
 * The server answered a show request without a show, so the show screen reports a load error.
 */
public final class EmptyShowException extends Exception {
    public EmptyShowException() {
        super("The show response holds no show");
    }
}
