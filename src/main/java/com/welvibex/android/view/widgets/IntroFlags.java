package com.welvibex.android.view.widgets;

/**
 * Whether the introduction flow currently shows its screens, so that the browse cells of its
 * "add to watchlist" steps (BrowseFavoriteableCell in introduction mode) draw the introduction
 * overlay. Null while unknown, which counts as off.
 */
public final class IntroFlags {
    public static Boolean introEnabled;

    private IntroFlags() {
    }
}
