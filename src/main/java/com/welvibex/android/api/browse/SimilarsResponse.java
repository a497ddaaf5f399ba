/*
 * Keeps the Similars reply passed to setResponse; getResponse returns that reference, so a later
 * setResponse call replaces what callers see.
 */
package com.welvibex.android.api.browse;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.browse.Similars;

public class SimilarsResponse extends APIResponseCB<Similars> {

    private Similars response;

    public void setResponse(Similars response) {
        this.response = response;
    }

    @Override
    public Similars getResponse() {
        return this.response;
    }
}
