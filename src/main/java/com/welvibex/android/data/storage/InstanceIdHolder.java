package com.welvibex.android.data.storage;

import android.util.LruCache;

/**
 * Single instance, created once when this holder class is first initialized.
 */
public abstract class InstanceIdHolder {
    public static final com.google.android.gms.iid.i_2 instance = new com.google.android.gms.iid.i_2();

    /**
     * Drops all show data, in memory and on disk (the files go with their index entries): a
     * show's sources follow the user's apps, so its data is loaded again after they change.
     */
    public static void reset() {
        ((LruCache) instance.b).evictAll();
        instance.g().memoryCache.evictAll();
    }
}
