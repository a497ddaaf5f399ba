/*
 * Stores a Show through setResponse and returns the same reference from getResponse, or null if
 * nothing was set.
 */
package com.welvibex.android.api.show;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.show.Show;

public class ShowResponse extends APIResponseCB<Show> {

    private Show response;


    /**
     * @param response the response to set
     */
    public void setResponse(Show response) {
        this.response = response;
    }

    @Override
    public Show getResponse() {
        return response;
    }
}
