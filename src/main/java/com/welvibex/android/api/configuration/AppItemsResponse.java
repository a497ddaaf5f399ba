/*
 * Holds the AppItems payload for APIResponseCB: setResponse stores it, and getResponse returns the
 * same reference, or null until set.
 */
package com.welvibex.android.api.configuration;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.appmanager.AppItems;

public class AppItemsResponse extends APIResponseCB<AppItems> {

    private AppItems response;

    public void setResponse(AppItems response) {
        this.response = response;
    }

    @Override public AppItems getResponse() {
        return response;
    }
}
