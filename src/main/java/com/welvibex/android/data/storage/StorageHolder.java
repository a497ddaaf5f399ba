/*
 * Holds one shared UserStorage, created when this class is initialized.
 */
package com.welvibex.android.data.storage;

public abstract class StorageHolder {

    public final static UserStorage INSTANCE = new UserStorage();

}
