/*
 * Keeps a string-to-string map reply set through setResponse; getResponse returns that same map
 * reference, or null when nothing was set.
 */
package com.welvibex.android.api;

import java.util.HashMap;

public class HashMapResponse extends APIResponseCB<HashMap<String, String>> {

    private HashMap<String, String> response;

    public void setResponse(HashMap<String, String> response) {
        this.response = response;
    }

    @Override
    public HashMap<String, String> getResponse() {
        return response;
    }

}
