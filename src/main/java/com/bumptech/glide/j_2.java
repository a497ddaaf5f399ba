package com.bumptech.glide;

/**
 * Helpers for values that stand for enum constants: the constant's position plus one, with 0
 * standing for null.
 */
public final class j_2 {

    private j_2() {
    }

    /** The position of the constant; 0 (null) throws. */
    public static int f(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    /** All values of an enum with the given number of constants, in order. */
    public static int[] g(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** Whether the two values stand for the same constant (or both for null). */
    public static boolean b(int first, int second) {
        return first == second;
    }

    /** Throws when a parameter declared non-null holds null (0). */
    public static void d(int value, String paramName) {
        if (value == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }
}
