package com.google.android.gms.analytics;

import com.welvibex.android.model.favorite.Favorite;

import java.util.Comparator;
import java.util.Date;

/**
 * The orders of the watchlist: kind 9 by title (ignoring case), kind 10 by the date added, newest
 * first.
 */
public final class b implements Comparator<Favorite> {
    private final int kind;

    public b(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Favorite first, Favorite second) {
        switch (kind) {
            case 9:
                return first.getNameSafe().compareToIgnoreCase(second.getNameSafe());
            case 10: {
                Date firstAdded = first.getCreation_date();
                Date secondAdded = second.getCreation_date();
                if (firstAdded == null || secondAdded == null) {
                    // Entries without a date go last.
                    return firstAdded == null ? (secondAdded == null ? 0 : 1) : -1;
                }
                return secondAdded.compareTo(firstAdded);
            }
            default:
                throw new IllegalStateException("No order for kind " + kind);
        }
    }
}
