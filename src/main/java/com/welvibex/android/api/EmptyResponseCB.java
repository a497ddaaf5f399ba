/*
 * Holds an untyped reply object passed to setResponse and hands it back, possibly null, from
 * getResponse.
 */
package com.welvibex.android.api;

public class EmptyResponseCB extends APIResponseCB<Object> {

    private Object response;

    @Override
    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
