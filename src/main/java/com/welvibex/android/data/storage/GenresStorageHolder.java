/*
 * Keeps a single GenresStorage, so every caller shares its loaded genres field.
 */
package com.welvibex.android.data.storage;

public abstract class GenresStorageHolder {
    public static final GenresStorage instance = new GenresStorage();
}
