/*
 * Passes the outcome of one fetch task to RemoteConfigManager. A failure calls its static b with
 * the exception, and a success calls its static a with the result; both calls take the manager as
 * their first argument.
 */
package perf;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.perf.config.RemoteConfigManager;

/**
 * Listens to task complete events for asynchronous remote config fetches.
 */
public final class RemoteConfigFetchListener implements OnSuccessListener, OnFailureListener {
    public final RemoteConfigManager remoteConfigManager;

    public RemoteConfigFetchListener(RemoteConfigManager remoteConfigManager) {
        this.remoteConfigManager = remoteConfigManager;
    }

    @Override
    public void onFailure(Exception e) {
        RemoteConfigManager.b(remoteConfigManager, e);
    }

    @Override
    public void onSuccess(Object obj) {
        // The result is cast to Boolean, so a task yielding any other type throws
        // ClassCastException here.
        RemoteConfigManager.a(remoteConfigManager, (Boolean) obj);
    }
}
