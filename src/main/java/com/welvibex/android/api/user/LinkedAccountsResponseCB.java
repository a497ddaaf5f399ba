/*
 * Wraps a LinkedAccounts result: setResponse overwrites the single field, and getResponse,
 * overriding the superclass accessor, returns it, or null when unset.
 */
package com.welvibex.android.api.user;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.user.LinkedAccounts;

public class LinkedAccountsResponseCB extends APIResponseCB<LinkedAccounts> {
    private LinkedAccounts response;

    /**
     * @param response the response to set
     */
    public void setResponse(LinkedAccounts response) {
        this.response = response;
    }

    @Override
    public LinkedAccounts getResponse() {
        return this.response;
    }
}
