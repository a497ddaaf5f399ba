package com.welvibex.android.api;

/**
 * Checked exception with no message or cause; only its type tells callers what failed.
 */
public class BadRequestException extends Exception {}
