/*
 * Coroutine body that overwrites the single source-browse cache file with a SourceBrowse
 * serialized to JSON, leaving out null fields. It does not create or check any folder, so the
 * file's parent folder must already exist for the write to succeed. A failure is only logged, and
 * the body completes with Unit either way.
 */
package app.cache2;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.browse.SourceBrowse;

import app.ads2.AnalyticsTracker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class WriteSourceBrowseCache extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SourceBrowseCache cache;
    public final SourceBrowse sourceBrowse;

    public WriteSourceBrowseCache(SourceBrowseCache cache, SourceBrowse sourceBrowse, Continuation cont) {
        super(2, cont);
        this.cache = cache;
        this.sourceBrowse = sourceBrowse;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WriteSourceBrowseCache(this.cache, this.sourceBrowse, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body but returns its own Unit instead of passing on the body's result; both are
        // Unit here.
        WriteSourceBrowseCache writeSourceBrowseData = (WriteSourceBrowseCache) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        writeSourceBrowseData.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        try {
            SourceBrowseCache cache = this.cache;
            cache.getClass();
            // ReadSourceBrowseCache later checks the data's source id and timestamp, so those
            // values decide whether this write is ever read back.
            objectMapper.writeValue(SourceBrowseCache.getFile(), this.sourceBrowse);
            return Unit.INSTANCE;
        } catch (Exception e2) {
            AnalyticsTracker.logException(e2);
            return Unit.INSTANCE;
        }
    }
}
