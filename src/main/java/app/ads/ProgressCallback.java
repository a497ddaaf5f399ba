/*
 * Cast remote progress listener base that adds a public active flag for subclasses.
 */
package app.ads;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public abstract class ProgressCallback implements RemoteMediaClient.ProgressListener {
    public boolean active;
}
