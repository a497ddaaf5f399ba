package com.google.firebase.concurrent;

/**
 * The watchlist sorting order as stored in the "favorites_sorting" setting (1 recent, 2 alphabet;
 * q_2.b reads a stored name), and the marker type of the component graph builder's constructor
 * (shared.SharedObject).
 */
public final class DefaultExtras {

    private DefaultExtras() {
    }

    /** The sorting order of a stored sorting name; throws for a name that is no sorting order. */
    public static int sortOrderOf(String name) {
        return q_2.b(name);
    }

    /** The name a sorting order is stored under. */
    public static String sortOrderName(int sortOrder) {
        switch (sortOrder) {
            case 1:
                return "recent";
            case 2:
                return "alphabet";
            default:
                throw new IllegalArgumentException("No sorting order " + sortOrder);
        }
    }
}
