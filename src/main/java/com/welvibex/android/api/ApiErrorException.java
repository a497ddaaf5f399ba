package com.welvibex.android.api;

/**
 * Checked exception with no message or cause; callers can tell failures apart only by type.
 */
public class ApiErrorException extends Exception {}
