/*
 * Storage states; TopPicksStorage deletes its saved file on any state except ready.
 */
package com.welvibex.android.data.storage;

public enum StorageState {
    unavailable,
    ready,
    refreshing,
    reloading
}
