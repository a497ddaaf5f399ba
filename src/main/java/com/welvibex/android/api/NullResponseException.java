package com.welvibex.android.api;

/**
 * Checked exception with no message or cause; callers must catch or declare it.
 */
public class NullResponseException extends Exception {}
