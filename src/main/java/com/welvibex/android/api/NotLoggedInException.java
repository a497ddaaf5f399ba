package com.welvibex.android.api;

/**
 * Checked exception with no message or cause; only its type carries meaning.
 */
public class NotLoggedInException extends Exception {}
