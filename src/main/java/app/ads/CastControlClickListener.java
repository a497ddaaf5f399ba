/*
 * Handles clicks on the cast controls, with one class serving two buttons chosen by the mode given
 * at construction. Mode 0 toggles mute on the connected cast session, and any other mode asks the
 * remote media client to skip the current ad. Both read the activity's castObjects at click time.
 * When the needed cast object is absent they do nothing, or at most log a message.
 */
package app.ads;

import android.view.View;

import java.io.IOException;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.welvibex.android.view.source.EmbeddedSourceActivity;
import app.ads2.AnalyticsTracker;

public final class CastControlClickListener implements View.OnClickListener {
    public final EmbeddedSourceActivity activity;
    public final int mode;

    public CastControlClickListener(EmbeddedSourceActivity embeddedSourceActivity, int mode) {
        this.mode = mode;
        this.activity = embeddedSourceActivity;
    }

    @Override
    public final void onClick(View view) {
        RemoteMediaClient remoteMediaClient;
        int i = this.mode;
        EmbeddedSourceActivity embeddedSourceActivity = this.activity;
        switch (i) {
            case 0:
                CastObjects castObjects = embeddedSourceActivity.castObjects;
                if (castObjects != null) {
                    SessionManager sessionManager = castObjects.castContext.getSessionManager();
                    CastSession castSession = sessionManager.getCurrentCastSession();
                    // Mute is toggled only on a session that exists and is connected; otherwise
                    // the click is ignored without logging.
                    if (castSession != null && castSession.isConnected()) {
                        try {
                            castSession.setMute(!castSession.isMute());
                        } catch (IOException e) {
                            // A failed mute change is logged and the click still returns normally.
                            AnalyticsTracker.logException(e);
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                CastObjects castObjects2 = embeddedSourceActivity.castObjects;
                if (castObjects2 != null) {
                    remoteMediaClient = castObjects2.remoteMediaClient;
                } else {
                    remoteMediaClient = null;
                }
                // Missing castObjects and a missing client both end here and are logged, not
                // thrown.
                if (remoteMediaClient == null) {
                    AnalyticsTracker.logMessage("Cast views visible without RemoteMediaClient");
                    return;
                } else {
                    remoteMediaClient.skipAd();
                    return;
                }
        }
    }
}
