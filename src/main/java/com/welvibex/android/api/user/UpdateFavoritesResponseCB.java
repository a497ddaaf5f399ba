/*
 * Holds a FavoritesUpdateReport: setResponse replaces the stored report and the overridden
 * getResponse returns it, giving null until the first set.
 */
package com.welvibex.android.api.user;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.favorite.FavoritesUpdateReport;

public class UpdateFavoritesResponseCB extends APIResponseCB<FavoritesUpdateReport> {
    private FavoritesUpdateReport response;

    /**
     * @param response the response to set
     */
    public void setResponse(FavoritesUpdateReport response) {
        this.response = response;
    }

    @Override
    public FavoritesUpdateReport getResponse() {
        return response;
    }
}
