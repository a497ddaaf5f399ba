// Stand-in for tv-ads' IconClickFallbackImage (com.google.android.tv:tv-ads, not served by the
// registry): one fallback image of an ad icon, kept as it is parcelled.
package com.google.android.tv.ads;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public final class IconClickFallbackImage implements Parcelable {
    @Nullable public final String altText;
    public final int width;
    @Nullable public final String creativeType;
    @Nullable public final String staticResourceUri;
    public final int height;

    public IconClickFallbackImage(@Nullable String altText, int width, @Nullable String creativeType,
            @Nullable String staticResourceUri, int height) {
        this.altText = altText;
        this.width = width;
        this.creativeType = creativeType;
        this.staticResourceUri = staticResourceUri;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The order the app's creator reads back: width, height, alt text, creative type, uri. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(altText);
        dest.writeString(creativeType);
        dest.writeString(staticResourceUri);
    }
}
