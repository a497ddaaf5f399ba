/*
 * Shares one AppPreferences built with 2, which passes logged_out_premium_prefs to its superclass.
 */
package com.welvibex.android.data.storage;

public abstract class LoggedOutPremiumPrefsHolder {
    public static final AppPreferences instance = new AppPreferences(2);
}
