package app.cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * The Cast session events brought down to what the app reacts to. A session that starts or is
 * resumed runs onSessionStarted(CastSession) once, until it ends; a session that ends, or fails
 * to start or to resume, runs onSessionEnded(CastSession). By default a started session counts
 * as connected and an ended one as disconnected, so a listener overrides either pair.
 */
public abstract class CastSessionCallback implements SessionManagerListener<CastSession> {
    /**
     * True from the start of a session until it ends. Also set by callers that run the start work
     * themselves for a session that was already there.
     */
    public boolean started;

    public void onSessionStarted(CastSession session) {
        onSessionConnected(session);
    }

    public void onSessionEnded(CastSession session) {
        onSessionDisconnected(session);
    }

    /**
     * A listener that only follows starts and ends has nothing to do here.
     */
    public void onSessionConnected(CastSession session) {
    }

    public void onSessionDisconnected(CastSession session) {
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        if (!started) {
            started = true;
            onSessionStarted(session);
        }
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        if (!started) {
            started = true;
            onSessionStarted(session);
        }
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        started = false;
        onSessionEnded(session);
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        started = false;
        onSessionEnded(session);
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
        started = false;
        onSessionEnded(session);
    }

    // The steps in between change nothing for the app: it waits for the outcome.
    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }
}
