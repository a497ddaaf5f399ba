package com.google.common.collect;

import kotlin.Result;

/** Helper for result values that may hold a failure. */
public final class be {

    private be() {
    }

    /** The exception of a failure value, or null for any other value. */
    public static Throwable a(Object value) {
        if (value instanceof Result.Failure) {
            return ((Result.Failure) value).exception;
        }
        return null;
    }
}
