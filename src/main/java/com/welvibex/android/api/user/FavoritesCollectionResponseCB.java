/*
 * Holds a Watchlist for the response callback; getResponse returns whatever setResponse last
 * stored, or null if it was never called.
 */
package com.welvibex.android.api.user;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.favorite.Watchlist;

public class FavoritesCollectionResponseCB extends APIResponseCB<Watchlist> {

    private Watchlist response;

    /**
     * @param response the response to set
     */
    public void setResponse(Watchlist response) {
        this.response = response;
    }

    @Override
    public Watchlist getResponse() {
        return this.response;
    }
}
