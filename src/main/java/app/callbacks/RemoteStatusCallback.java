/*
 * Receives status updates from the cast media client, passes them to the base callback, then
 * consults the application's shared castClient, logging a message and stopping when there is none.
 */
package app.callbacks;

import app.ads2.AnalyticsTracker;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.welvibex.android.Application;

public final class RemoteStatusCallback extends RemoteMediaClient.Callback {
    public final Application app;

    public RemoteStatusCallback(Application app) {
        this.app = app;
    }

    @Override
    public final void onStatusUpdated() {
        super.onStatusUpdated();
        RemoteMediaClient callback = app.castClient;
        if (callback == null) {
            AnalyticsTracker.logMessage("Remote media client is not available");
            return;
        }
        callback.getPlayerState();
    }
}
