/*
 * Holds an untyped Object response; getResponse returns whatever setResponse last stored, or null.
 */
package com.welvibex.android.api.user;

import com.welvibex.android.api.APIResponseCB;

public class LogoutResponse extends APIResponseCB<Object> {
    private Object response;

    @Override
    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
