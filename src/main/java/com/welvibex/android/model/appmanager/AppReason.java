package com.welvibex.android.model.appmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Why an app is suggested; its text is the suggested item's description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppReason {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
