package com.welvibex.android.api;

/**
 * The "meta" envelope of every API reply: code 200 is success, 401 (or 400 with the message
 * "user not logged in") a lost session, any other code a failure described by message.
 */
public class Meta {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
