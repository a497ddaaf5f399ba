/*
 * Shares one AppPreferences from the no-argument constructor, which calls its superclass with 1.
 */
package com.welvibex.android.data.storage;

public abstract class LocalPrefsHolder {
    public static final AppPreferences instance = new AppPreferences();
}
