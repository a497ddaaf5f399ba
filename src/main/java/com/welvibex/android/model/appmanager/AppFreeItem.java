/*
 * Adds two string fields, embeddable and type, to the subscription item; Jackson fills them
 * through the setters and skips unknown JSON keys.
 */
package com.welvibex.android.model.appmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppFreeItem extends AppSubscriptionItem {

    private String embeddable;
    private String type;

    public String getEmbeddable() {
        return embeddable;
    }

    public String getType() {
        return type;
    }

    public void setEmbeddable(String embeddable) {
        this.embeddable = embeddable;
    }

    public void setType(String type) {
        this.type = type;
    }
}
