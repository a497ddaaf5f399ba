/*
 * Carries a ShowSeasons value: setResponse stores it and the overridden getResponse returns it
 * unchanged, or null before any set.
 */
package com.welvibex.android.api.show;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.show.ShowSeasons;

public class ShowSeasonsResponse extends APIResponseCB<ShowSeasons> {
    private ShowSeasons response;

    /**
     * @param response the response to set
     */
    public void setResponse(ShowSeasons response) {
        this.response = response;
    }

    @Override
    public ShowSeasons getResponse() {
        return response;
    }
}
