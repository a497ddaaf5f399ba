/*
 * Shares one AppPreferences built with 1, which passes the name local_prefs to its superclass.
 */
package com.welvibex.android.data.storage;

public abstract class LocalPrefsSecondaryHolder {
    public static final AppPreferences instance = new AppPreferences(1);
}
