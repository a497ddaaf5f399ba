/*
 * Package-private base for catalog entries: the title is the inherited name, and each subclass
 * picks its own description source.
 */
package com.welvibex.android.model.appmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.ObjectWithId;

@JsonIgnoreProperties(ignoreUnknown = true)
abstract class AppItem extends ObjectWithId {

    public AppItem() {
    }

    public String getTitle() {
        return getName();
    }

    public abstract String getDescription();
}
