/*
 * Keeps the cast controls in step with the receiver. On each remote status update it refreshes the
 * play/pause icon from the remote media client and the mute icon from the cast context.
 */
package app.ads;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.welvibex.android.view.source.EmbeddedSourceActivity;
import app.ads2.AnalyticsTracker;

public final class RemoteStatusListener extends RemoteMediaCallback {
    public final EmbeddedSourceActivity activity;

    public RemoteStatusListener(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusUpdated() {
        // The superclass update runs before any check, even when the update is then ignored.
        super.onStatusUpdated();
        EmbeddedSourceActivity embeddedSourceActivity = this.activity;
        CastObjects castObjects = embeddedSourceActivity.castObjects;
        if (castObjects == null) {
            AnalyticsTracker.logMessage("Received status update with no CastContext");
            return;
        }
        RemoteMediaClient remoteMediaClient = castObjects.remoteMediaClient;
        if (remoteMediaClient != null) {
            this.activity.updatePlayPauseIcon(remoteMediaClient);
        } else {
            AnalyticsTracker.logMessage("Received status update with no RemoteMediaClient");
        }
        // Runs whenever castObjects exists, even if the remote client was missing and only logged.
        this.activity.updateMuteIcon(castObjects.castContext);
    }
}
