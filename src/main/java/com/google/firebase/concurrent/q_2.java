package com.google.firebase.concurrent;

import com.welvibex.android.api.ApiErrorException;
import com.welvibex.android.api.BadRequestException;
import com.welvibex.android.api.NotLoggedInException;
import com.welvibex.android.api.NullResponseException;

import kotlin.jvm.internal.k_2;
import retrofit2.Response;

/**
 * Static helpers for values that stand for enum constants (the constant's position plus one, 0
 * for none), and the report of each finished API request.
 */
public final class q_2 {

    private q_2() {
    }

    /**
     * Reports a finished API request that started at startMillis and checks its envelope (see
     * kotlin.jvm.internal.k_2.f). nullDataAllowed is true where the caller never reads the payload.
     */
    public static void k(long startMillis, Response<?> response, boolean nullDataAllowed, String path)
            throws NullResponseException, ApiErrorException, NotLoggedInException, BadRequestException {
        k_2.f(response, nullDataAllowed, path, startMillis);
    }

    /** The analytics category name of a screen or content value. */
    public static String g(int category) {
        switch (category) {
            case 12:
                return "Source Shows";
            case 21:
                return "Continue Watching";
            case 22:
                return "Browse Shows";
            case 23:
                return "Browse Movies";
            case 24:
                return "Clips";
            case 26:
                return "Other";
            case 33:
                return "Movie";
            case 41:
                return "Search";
            case 42:
                return "Search History";
            case 45:
                return "TV Show";
            case 49:
                return "Top Picks";
            case 51:
                return "Watchlist";
            case 52:
                return "Premium Watchlist";
            case 56:
                return "Ads";
            default:
                throw new IllegalArgumentException("No analytics category " + category);
        }
    }

    /** The watchlist sorting value of a stored sorting name: 1 recent, 2 alphabet. */
    public static int b(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        switch (name) {
            case "recent":
                return 1;
            case "alphabet":
                return 2;
            default:
                throw new IllegalArgumentException("No enum constant for sorting " + name);
        }
    }

    /** All Top Picks row kinds, one for each view type 0 to 8. */
    public static int[] _values() {
        return new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9};
    }

    /** The file name suffix of a cache file kind. */
    public static String q(int kind) {
        switch (kind) {
            case 0:
                return "_movies.json";
            case 1:
                return "_shows.json";
            case 3:
                return "_show_filter_history.json";
            case 4:
                return "_movie_filter_history.json";
            default:
                throw new IllegalArgumentException("No cache file kind " + kind);
        }
    }

    /** The name of a NorsaBex screen state. */
    public static String t(int state) {
        switch (state) {
            case 1:
                return "IDLE";
            case 2:
                return "SAVING";
            case 4:
                return "WAITING";
            case 5:
                return "LEAVING";
            case 6:
                return "FINISHED";
            default:
                throw new IllegalArgumentException("No NorsaBex state " + state);
        }
    }

    /** The name of a sign-in screen state. */
    public static String u(int state) {
        switch (state) {
            case 1:
                return "SHOWING_FORM";
            case 2:
                return "SHOWING_PROGRESS_BAR";
            case 5:
                return "FINISHING";
            default:
                throw new IllegalArgumentException("No sign-in state " + state);
        }
    }

    /** The name of a watchlist screen state. */
    public static String z(int state) {
        switch (state) {
            case 1:
                return "LOADING_CLEAR";
            case 2:
                return "CONTENT";
            case 3:
                return "ERROR";
            default:
                throw new IllegalArgumentException("No watchlist state " + state);
        }
    }
}
