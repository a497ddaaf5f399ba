/*
 * Stores the Ads reply given to setResponse and returns it unchanged from getResponse, which
 * overrides the APIResponseCB accessor.
 */
package com.welvibex.android.api.ads;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.ads.Ads;

public class AdsResponse extends APIResponseCB<Ads> {

    private Ads response;

    public void setResponse(Ads response) {
        this.response = response;
    }

    @Override
    public Ads getResponse() {
        return response;
    }
}
