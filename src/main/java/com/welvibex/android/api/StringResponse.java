/*
 * Holds a plain string reply set by setResponse and returns it from getResponse, null until set.
 */
package com.welvibex.android.api;

public class StringResponse extends APIResponseCB<String> {

    private String response;

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String getResponse() {
        return response;
    }
}
