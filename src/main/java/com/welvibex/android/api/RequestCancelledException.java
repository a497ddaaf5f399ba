package com.welvibex.android.api;

/**
 * Checked exception with no message or cause; only its type signals cancellation.
 */
public class RequestCancelledException extends Exception {}
