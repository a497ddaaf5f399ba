/*
 * Holds an ABTestSettings payload: setResponse stores it, and getResponse, the APIResponseCB
 * override, returns it unchanged or null until set.
 */
package com.welvibex.android.api.configuration;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.configuration.ABTestSettings;

public class ABTestSettingsResponse extends APIResponseCB<ABTestSettings> {

    private ABTestSettings response;

    public void setResponse(ABTestSettings response) {
        this.response = response;
    }

    @Override public ABTestSettings getResponse() {
        return response;
    }
}
