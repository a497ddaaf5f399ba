/*
 * Holds the User passed to setResponse and hands it back from getResponse; it is null until a
 * value is set.
 */
package com.welvibex.android.api.user;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.user.User;

public class LoginResponseCB extends APIResponseCB<User> {
    private User response;

    /**
     * @param response the response to set
     */
    public void setResponse(User response) {
        this.response = response;
    }

    @Override
    public User getResponse() {
        return response;
    }
}
