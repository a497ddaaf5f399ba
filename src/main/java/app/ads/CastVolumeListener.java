/*
 * On each Cast volume change, refreshes the activity's mute icon from its current Cast context, or
 * logs a message when no context is available.
 */
package app.ads;

import com.google.android.gms.cast.framework.CastContext;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

import app.ads2.AnalyticsTracker;

public final class CastVolumeListener extends CastListener {
    public final EmbeddedSourceActivity activity;

    public CastVolumeListener(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }

    /**
     * Listen to volume changes when Chromecast is active.
     */
    @Override
    public final void onVolumeChanged() {
        super.onVolumeChanged();
        EmbeddedSourceActivity activity = this.activity;
        CastContext castContext = activity.castObjects != null ? activity.castObjects.castContext : null;
        // A null castObjects and a null context both take the logging branch.
        if (castContext != null) {
            activity.updateMuteIcon(castContext);
        } else {
            AnalyticsTracker.logMessage("Cast context is not available");
        }
    }
}
