/*
 * Holds the Episodes reply for an API call; setResponse replaces it and getResponse returns the
 * latest one, or null before any set.
 */
package com.welvibex.android.api.browse;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.browse.Episodes;

public class EpisodesResponseCB extends APIResponseCB<Episodes> {

    private Episodes response;

    public void setResponse(Episodes response) {
        this.response = response;
    }

    @Override
    public Episodes getResponse() {
        return this.response;
    }
}
