/*
 * Keeps a HistoryNextEpisodes value set through setResponse and exposes it via the overridden
 * getResponse; the field starts null and each set replaces it.
 */
package com.welvibex.android.api.user;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.user.HistoryNextEpisodes;

public class HistoryNextEpisodesResponse extends APIResponseCB<HistoryNextEpisodes> {

    private HistoryNextEpisodes response;

    /**
     * @param response the response to set
     */
    public void setResponse(HistoryNextEpisodes response) {
        this.response = response;
    }

    @Override
    public HistoryNextEpisodes getResponse() {
        return this.response;
    }
}
