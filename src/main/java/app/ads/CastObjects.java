/*
 * Pairs a Cast context with an optional remote media client as one immutable value, with
 * value-based equality, hashing and a readable string form.
 */
package app.ads;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class CastObjects {
    public final CastContext castContext;
    /**
     * May be null; equals, hashCode and toString all accept a missing client.
     */
    @Nullable
    public final RemoteMediaClient remoteMediaClient;

    public CastObjects(CastContext castContext, @Nullable RemoteMediaClient remoteMediaClient) {
        this.castContext = castContext;
        this.remoteMediaClient = remoteMediaClient;
    }
    @Override
    public final boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof CastObjects)) return false;
        CastObjects castObjects = (CastObjects)object;
        // Objects.equals treats two null clients as equal, so instances with the same context and
        // no client compare equal.
        if (!Objects.equals(this.castContext, castObjects.castContext)) return false;
        if (!Objects.equals(this.remoteMediaClient, castObjects.remoteMediaClient)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as 31 times the context hash plus the client hash, with a null
        // client counting as 0; for example, context hash 2 and no client give 62. The context
        // must be non-null here, or this call throws.
        int n = this.castContext.hashCode();
        int n2 = 0;
        int result = n * 31;
        RemoteMediaClient remoteMediaClient = this.remoteMediaClient;
        if (remoteMediaClient != null) {
            n2 = remoteMediaClient.hashCode();
        }
        return result + n2;
    }

    @Override
    public final String toString() {
        CastContext castContext = this.castContext;
        RemoteMediaClient remoteMediaClient = this.remoteMediaClient;
        return "CastObjects(castContext=" + castContext + ", remoteMediaClient=" + remoteMediaClient + ")";
    }
}
