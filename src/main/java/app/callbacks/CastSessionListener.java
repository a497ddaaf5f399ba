/*
 * Wires the application's cast handlers to a cast session and unwinds them when it ends. On start
 * it installs a fresh message handler on the custom namespace, takes the session's remote media
 * client, registers the status callback and adds the progress listener. On end it removes these
 * and clears the shared fields. Each handler carries an active flag that is checked to log a
 * double attach or detach.
 */
package app.callbacks;

import app.ads.CastMessageHandler;
import app.ads.ProgressCallback;
import app.ads2.AnalyticsTracker;
import app.cast.CastSessionCallback;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.welvibex.android.Application;

public final class CastSessionListener extends CastSessionCallback {
    public final Application app;
    public CastSessionListener(Application app) {
        this.app = app;
    }

    @Override
    public final void onSessionStarted(CastSession callback) {
        Application instance = app;
        // A new handler replaces any earlier one, so the attached check below is made against the
        // fresh object.
        instance.cacheState = new CastMessageHandler();
        CastMessageHandler handler = instance.cacheState;
        if (handler.active) {
            AnalyticsTracker.logMessage("Trying to attach already attached listener");
        }
        handler.active = true;
        // A failure to register message callbacks is logged and does not stop the media client
        // setup that follows.
        try {
            callback.setMessageReceivedCallbacks("urn:x-cast:com.welvibex.cast.media", instance.cacheState);
        } catch (Exception localException) {
            AnalyticsTracker.logException(localException);
        }
        instance.castClient = callback.getRemoteMediaClient();
        RemoteMediaClient callback1 = instance.castClient;
        if (callback1 == null) {
            AnalyticsTracker.logMessage("Remote Media Client is not available");
        } else {
            callback1.registerCallback(instance.firebaseHelper);
            ProgressCallback listener = Application.instance.contextHelper;
            if (listener.active) {
                AnalyticsTracker.logMessage("Trying to attach already attached listener");
            }
            listener.active = true;
            // Progress is reported every 1000 milliseconds to contextHelper, the same listener
            // removed when the session ends.
            instance.castClient.addProgressListener(instance.contextHelper, 1000L);
        }
    }

    @Override
    public final void onSessionEnded(CastSession callback) {
        Application instance = app;
        // Without a media client nothing is unwound, so the message handler and its callbacks stay
        // in place.
        if (instance.castClient == null) {
            return;
        }
        instance.castClient.unregisterCallback(instance.firebaseHelper);
        ProgressCallback callback1 = instance.contextHelper;
        if (callback1.active) {
            callback1 = instance.contextHelper;
        } else {
            AnalyticsTracker.logMessage("Trying to detach not attached listener");
            callback1 = instance.contextHelper;
        }
        callback1.active = false;
        // The listener is removed and the callback unregistered before castClient is nulled,
        // because both calls go through that client.
        instance.castClient.removeProgressListener(callback1);
        instance.castClient = null;
        CastMessageHandler handler = instance.cacheState;
        if (handler.active) {
            handler = instance.cacheState;
        } else {
            AnalyticsTracker.logMessage("Trying to detach not attached listener");
            handler = instance.cacheState;
        }
        handler.active = false;
        try {
            callback.removeMessageReceivedCallbacks("urn:x-cast:com.welvibex.cast.media");
        } catch (Exception localException) {
            AnalyticsTracker.logException(localException);
        }
        instance.cacheState = null;
    }
}
