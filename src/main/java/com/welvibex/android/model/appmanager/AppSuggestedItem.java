/*
 * Describes a suggested entry whose description is read from a nested AppReason, so getDescription
 * needs reason set before it is called.
 */
package com.welvibex.android.model.appmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppSuggestedItem extends AppItem {

    private AppReason reason;

    @Override public String getDescription() {
        return getReason().getText();
    }

    public AppReason getReason() {
        return reason;
    }

    public void setReason(AppReason reason) {
        this.reason = reason;
    }
}
