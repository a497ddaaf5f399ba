/*
 * Wraps a list of Favorite entries with a separate total count; the count is its own field and is
 * not derived from the list size.
 */
package com.welvibex.android.model.favorite;

import java.util.Collections;
import java.util.List;

public class Favorites {
    private List<Favorite> favorites;
    private int total;

    public Favorites() {
    }

    /**
     * Builds an empty result: the String argument is not read, the list is
     * Collections.emptyList(), which rejects additions, and total stays 0.
     */
    public Favorites(String dummy) {
        super();
        favorites = Collections.emptyList();
    }

    public List<Favorite> getFavorites() {
        return favorites;
    }

    public int getTotal() {
        return total;
    }

    public void setFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
    }

    public void setTotal(int mTotal) {
        this.total = mTotal;
    }
}
