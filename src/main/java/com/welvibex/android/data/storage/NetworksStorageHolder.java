/*
 * Keeps a single NetworksStorage, so every caller shares its loaded networks field.
 */
package com.welvibex.android.data.storage;

public abstract class NetworksStorageHolder {
    public static final NetworksStorage instance = new NetworksStorage();
}
