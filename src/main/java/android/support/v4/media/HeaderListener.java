/*
 * Chooses the browser implementation that fits the running Android version once, at construction,
 * and keeps it in impl for the object's lifetime.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class HeaderListener {
    /**
     * Read once at class load; true only when the MediaBrowserCompat tag is loggable at level 3
     * (Log.DEBUG).
     */
    public static final boolean DEBUG = Log.isLoggable("MediaBrowserCompat", 3);
    public final BrowserImplBase impl;

    public HeaderListener(Context context, ComponentName componentName, WatchlistListener watchlistListener) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Versions are checked newest first: API 26 and up, then 23 to 25, then everything older
        // falls to the base class.
        if (sdkInt >= 26) {
            this.impl = new BrowserImplApi26(context, componentName, watchlistListener);
        } else if (sdkInt >= 23) {
            this.impl = new BrowserImplApi23(context, componentName, watchlistListener);
        } else {
            this.impl = new BrowserImplBase(context, componentName, watchlistListener);
        }
    }
}
