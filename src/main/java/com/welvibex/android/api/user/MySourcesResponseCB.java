/*
 * Stores a MySources value through setResponse; the overridden getResponse returns that same
 * reference, or null before any call.
 */
package com.welvibex.android.api.user;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.user.MySources;

public class MySourcesResponseCB extends APIResponseCB<MySources> {

    private MySources response;

    /**
     * @param response the response to set
     */
    public void setResponse(MySources response) {
        this.response = response;
    }

    @Override
    public MySources getResponse() {
        return response;
    }
}
