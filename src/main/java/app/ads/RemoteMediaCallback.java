/*
 * Cast remote media callback base that adds a public active flag for subclasses.
 */
package app.ads;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public abstract class RemoteMediaCallback extends RemoteMediaClient.Callback {
    public boolean active;
}
