/*
 * Shares one AppPreferences built with 0, which passes the name amazon_prefs to its superclass.
 */
package com.welvibex.android.data.storage;

public abstract class AmazonPrefsHolder {
    public static final AppPreferences instance = new AppPreferences(0);
}
