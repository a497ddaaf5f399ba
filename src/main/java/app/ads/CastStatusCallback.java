/*
 * Waits for the Cast remote media client to report a media session, then hands the activity's Cast
 * context and client to attachCastListeners and stops receiving status updates.
 */
package app.ads;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

import app.ads2.AnalyticsTracker;

public final class CastStatusCallback extends RemoteMediaClient.Callback {
    public final EmbeddedSourceActivity activity;

    public CastStatusCallback(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }

    /**
     * Listen to status updates when Chromecast is active.
     */
    @Override
    public final void onStatusUpdated() {
        super.onStatusUpdated();
        EmbeddedSourceActivity activity = this.activity;
        CastContext castContext = activity.castObjects != null ? activity.castObjects.castContext : null;
        if (castContext == null) {
            AnalyticsTracker.logMessage("Cast context is not available");
            return;
        }
        RemoteMediaClient remoteMediaClient = activity.castObjects != null ? activity.castObjects.remoteMediaClient : null;
        if (remoteMediaClient == null) {
            AnalyticsTracker.logMessage("Remote media client is not available");
            return;
        }
        // Updates that arrive before a session exists are ignored, and this callback stays
        // registered for the next one.
        if (!remoteMediaClient.hasMediaSession()) {
            return;
        }
        // Unregistering first makes this a one-shot handoff, so attachCastListeners runs once per
        // registration of this callback.
        remoteMediaClient.unregisterCallback(this);
        activity.attachCastListeners(castContext, remoteMediaClient);
    }
}
