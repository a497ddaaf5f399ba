// Stand-in for tv-ads' IconClickFallbackImages (com.google.android.tv:tv-ads, not served by the
// registry): the list of fallback images of an ad icon, kept as it is parcelled.
package com.google.android.tv.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class IconClickFallbackImages implements Parcelable {
    public final List<IconClickFallbackImage> images;

    @SuppressWarnings("unchecked")
    public IconClickFallbackImages(List images) {
        this.images = images == null ? new ArrayList<>() : new ArrayList<>((List<IconClickFallbackImage>) images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(images);
    }
}
