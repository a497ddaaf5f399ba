/*
 * Wraps a Trendings payload; getResponse and the getData override both return that one field.
 */
package com.welvibex.android.api.browse;

import com.welvibex.android.api.APIResponse;
import com.welvibex.android.model.browse.Trendings;

public class TrendingsResponse extends APIResponse {
    private Trendings response;

    public void setResponse(Trendings response) {
        this.response = response;
    }

    public Trendings getResponse() {
        return response;
    }

    /**
     * Returns the same field as getResponse, with the return type narrowed to Trendings.
     */
    @Override
    public Trendings getData() {
        return response;
    }
}
