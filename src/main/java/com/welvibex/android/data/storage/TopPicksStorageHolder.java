package com.welvibex.android.data.storage;

public abstract class TopPicksStorageHolder {

    /**
     * One shared instance whose state starts as ready.
     */
    public final static TopPicksStorage INSTANCE = new TopPicksStorage();

}
