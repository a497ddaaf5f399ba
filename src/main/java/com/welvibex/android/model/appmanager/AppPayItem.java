/*
 * Describes a paid entry whose description is its text and which carries a Play Store package
 * name; the fields use the JSON key names, so Jackson binds them directly.
 */
package com.welvibex.android.model.appmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppPayItem extends AppItem {

    private String play_store_package;
    private String text;

    @Override public String getDescription() {
        return getText();
    }

    public String getPlay_store_package() {
        return play_store_package;
    }

    public String getText() {
        return text;
    }

    public void setPlay_store_package(String play_store_package) {
        this.play_store_package = play_store_package;
    }

    public void setText(String text) {
        this.text = text;
    }
}
