/*
 * Add-on attached to a source: an id from ObjectWithId, a public url and price, and an image
 * version that may be null.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.Nullable;

import com.welvibex.android.model.ObjectWithId;

public class SourceAddOn extends ObjectWithId {

    public String url;

    public String price;

    private @Nullable String imageVer;

    public @Nullable String getImageVer() {
        return imageVer;
    }

    public void setImageVer(@Nullable String imageVer) {
        this.imageVer = imageVer;
    }
}
