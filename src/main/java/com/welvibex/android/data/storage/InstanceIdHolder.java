package com.welvibex.android.data.storage;

/**
 * Single instance, created once when this holder class is first initialized.
 */
public abstract class InstanceIdHolder {
    public static final com.google.android.gms.iid.i_2 instance = new com.google.android.gms.iid.i_2();
}
