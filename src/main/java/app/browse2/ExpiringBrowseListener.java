/*
 * Turns SectionResponse callbacks into a resumption of a suspended caller: a successful load
 * updates the Browse timestamp, extends expiration in some cases, and passes the list on; a
 * failure resumes the caller with a Result.Failure.
 */
package app.browse2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.Result;

import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.browse.Browse;

import java.util.ArrayList;

public final class ExpiringBrowseListener implements SectionResponse.SectionLoadedListener {
    public final Browse browse;
    public final boolean refreshed;
    public final Continuation continuation;

    public ExpiringBrowseListener(Browse browse, boolean refreshed, Continuation continuation) {
        this.browse = browse;
        this.refreshed = refreshed;
        this.continuation = continuation;
    }

    @Override
    public final void OnLoaded(ArrayList additionals) {
        com.bumptech.glide.e_2.p(additionals, "additionals");
        browse.setTimestamp(System.currentTimeMillis());
        // Only a refresh or at least one additional item sets expiration to timestamp plus 3600000
        // ms; for example, a first load that returns an empty list leaves the previous expiration
        // untouched, even though the timestamp is updated.
        if (this.refreshed || additionals.size() > 0) {
            browse.setExpirationTime(browse.getTimestamp() + 3600000L);
        }
        continuation.resumeWith(additionals);
    }

    @Override
    public final void onFailure(Throwable t) {
        com.bumptech.glide.e_2.p(t, "t");
        Result.Failure failure = com.bumptech.glide.c_2.l(t);
        continuation.resumeWith(failure);
    }
}
