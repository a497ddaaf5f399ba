package com.welvibex.android.model.show;

import com.welvibex.android.api.APIResponseCB;

/**
 * A typed API response wrapper whose getResponse returns the SimilarShows last passed to
 * setResponse. It returns null until that is called.
 */
public class SimilarShowsResponseCB extends APIResponseCB<SimilarShows> {
    private SimilarShows response;

    @Override
    public SimilarShows getResponse() {
        return response;
    }

    public void setResponse(SimilarShows response) {
        this.response = response;
    }
}
