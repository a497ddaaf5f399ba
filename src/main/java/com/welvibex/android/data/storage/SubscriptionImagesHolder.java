/*
 * Holds one shared AppPreferences built with the argument 3.
 */
package com.welvibex.android.data.storage;

public abstract class SubscriptionImagesHolder {

    public static final AppPreferences INSTANCE = new AppPreferences(3);

}
