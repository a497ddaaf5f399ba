/*
 * Bridges a SectionResponse load callback to a waiting coroutine. On success it stamps the Browse
 * with the current time, may push its expiration forward, and resumes the continuation with the
 * list itself as the success value; on failure it resumes with a Result.Failure built from the
 * throwable.
 */
package app.browse2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.Result;

import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.browse.Browse;

import java.util.ArrayList;

public final class BrowseSectionListener implements SectionResponse.SectionLoadedListener {
    public final Browse browse;
    public final boolean refreshed;
    public final Continuation continuation;

    public BrowseSectionListener(Browse browse, boolean refreshed, Continuation continuation) {
        this.browse = browse;
        this.refreshed = refreshed;
        this.continuation = continuation;
    }

    @Override
    public final void OnLoaded(ArrayList additionals) {
        com.bumptech.glide.e_2.p(additionals, "additionals");
        browse.setTimestamp(System.currentTimeMillis());
        // Expiration moves to one hour after the new timestamp only on a refresh or a non-empty
        // list; e.g. timestamp 1000000 gives expiration 4600000, while an empty, non-refreshed
        // load keeps the old expiration even though the timestamp is updated.
        if (refreshed || additionals.size() > 0) {
            browse.setExpirationTime(browse.getTimestamp() + 3600000L);
        }

        continuation.resumeWith(additionals);
    }

    @Override
    public final void onFailure(Throwable t) {
        com.bumptech.glide.e_2.p(t, "t");
        Result.Failure failurResult = com.bumptech.glide.c_2.l(t);
        continuation.resumeWith(failurResult);
    }
}
