/*
 * Holds the EpisodeFull given to setResponse and returns it from the overridden getResponse; it is
 * null until setResponse is called.
 */
package com.welvibex.android.api.show;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.show.EpisodeFull;

public class EpisodeResponse extends APIResponseCB<EpisodeFull> {
    private EpisodeFull response;

    /**
     * @param response the response to set
     */
    public void setResponse(EpisodeFull response) {
        this.response = response;
    }

    @Override
    public EpisodeFull getResponse() {
        return response;
    }
}
