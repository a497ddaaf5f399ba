/*
 * Pairs a Bitmap with a long timestamp; both fields are public and can be reassigned after
 * construction.
 */
package com.welvibex.android.data.storage;

import android.graphics.Bitmap;

public final class BitmapCacheEntry {
    public Bitmap bitmap;
    public long timestamp;

    public BitmapCacheEntry(Bitmap bitmap, long timestamp) {
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }

}
