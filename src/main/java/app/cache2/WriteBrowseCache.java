/*
 * Coroutine body that serializes a Browse to JSON in the file that BrowseCache derives from its
 * key. It first makes sure the browse folder exists as a directory, and it logs a message and
 * gives up when it cannot. Null fields are left out of the JSON. A failure during the write is
 * logged rather than thrown, and every path ends with Unit.
 */
package app.cache2;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.browse.Browse;

import app.ads2.AnalyticsTracker;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class WriteBrowseCache extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowseCache cache;
    /**
     * Data to serialize; ReadBrowseCache later compares its expiration time with the clock.
     */
    public final Browse browse;

    public WriteBrowseCache(BrowseCache browseCache, Browse browse, Continuation cont) {
        super(2, cont);
        this.cache = browseCache;
        this.browse = browse;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WriteBrowseCache(this.cache, this.browse, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WriteBrowseCache) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        BrowseCache cache = this.cache;
        cache.getClass();
        File browseDataCacheDir = BrowseCache.getDirectory();
        // A missing folder is created together with any parents. A path that exists but is not a
        // directory stops the write instead of being replaced.
        if (!browseDataCacheDir.exists()) {
            if (!browseDataCacheDir.mkdirs()) {
                AnalyticsTracker.logMessage("Cannot create browse data cache directory");
                return Unit.INSTANCE;
            }
        } else if (!browseDataCacheDir.isDirectory()) {
            AnalyticsTracker.logMessage("Browse data cache path is not a directory");
            return Unit.INSTANCE;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        // NON_NULL drops null properties from the written JSON.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        try {
            objectMapper.writeValue(BrowseCache.getFile(cache), this.browse);
            return Unit.INSTANCE;
        } catch (Exception e2) {
            // Any failure during serialization or file output is sent to AnalyticsTracker instead
            // of propagating.
            AnalyticsTracker.logException(e2);
            return Unit.INSTANCE;
        }
    }
}
