/*
 * Coroutine body that loads the one cached SourceBrowse and returns it only when it belongs to the
 * requested source id and is no more than an hour old. Age is checked twice, first by the file's
 * modification time and then by the timestamp stored in the data. Stale data is removed through
 * SourceBrowseCache.clear. Data for another source is left on disk, and null is returned.
 */
package app.cache2;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.browse.SourceBrowse;

import app.util.ViewUtils;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ReadSourceBrowseCache extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SourceBrowseCache cache;
    /**
     * Source id the cached data must match. getFile takes no key, so the one file holds whichever
     * source was written last.
     */
    public final long sourceId;

    public ReadSourceBrowseCache(SourceBrowseCache cache, long sourceId, Continuation cont) {
        super(2, cont);
        this.cache = cache;
        this.sourceId = sourceId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies both the cache and the requested source id into the new instance.
        return new ReadSourceBrowseCache(this.cache, this.sourceId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadSourceBrowseCache) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SourceBrowse sourceBrowse;
        com.bumptech.glide.c_2.v(obj);
        SourceBrowseCache cache = this.cache;
        cache.getClass();
        SourceBrowse sourceBrowse2 = null;
        if (SourceBrowseCache.getFile().exists()) {
            // The cached file is only read while it is younger than one hour
            if (SourceBrowseCache.getFile().lastModified() + 3600000L > System.currentTimeMillis()) {
                try {
                    sourceBrowse = new ObjectMapper().readValue(SourceBrowseCache.getFile(), SourceBrowse.class);
                } catch (IOException e2) {
                    ViewUtils.handleReadError(e2, SourceBrowseCache.getFile(), "source browse");
                    sourceBrowse = null;
                }
            } else {
                // An old file is cleared before any attempt to parse it.
                SourceBrowseCache.clear(cache);
                sourceBrowse = null;
            }
        } else {
            sourceBrowse = null;
        }
        if (sourceBrowse != null) {
            // A mismatched source returns null without clearing the file.
            if (sourceBrowse.getSourceId() != this.sourceId) {
                return sourceBrowse2;
            }
            // Example: a stored timestamp T passes until the clock goes beyond T + 3,600,000 ms,
            // one hour; after that the cache is cleared and null is returned. A null result from
            // any earlier path skips both checks.
            if (sourceBrowse.getTimestamp() + 3600000L < System.currentTimeMillis()) {
                SourceBrowseCache.clear(cache);
                return sourceBrowse2;
            }
        }
        sourceBrowse2 = sourceBrowse;
        return sourceBrowse2;
    }
}
