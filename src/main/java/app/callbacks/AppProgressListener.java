/*
 * Stores each progress report on the shared Application: the first argument goes to
 * lastRequestTime and the second to lastSyncTime, overwriting earlier values.
 */
package app.callbacks;

import app.ads.ProgressCallback;
import com.welvibex.android.Application;

public final class AppProgressListener extends ProgressCallback {
    public final Application app;

    public AppProgressListener(Application app) {
        this.app = app;
    }

    @Override
    public final void onProgressUpdated(long duration, long position) {
        app.lastRequestTime = duration;
        app.lastSyncTime = position;
    }
}
