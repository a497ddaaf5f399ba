/*
 * Exposes the same object as SourcesStorage.instance under the INSTANCE name.
 */
package com.welvibex.android.data.storage;

public abstract class SourcesStorageHolder {

    public final static SourcesStorage INSTANCE = SourcesStorage.instance;

}
