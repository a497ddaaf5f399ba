/*
 * Coroutine body that writes the user history as JSON, leaving out null fields, to the fixed file
 * named by UserHistoryCache. The browse folder path is built here and passed to
 * ViewUtils.ensureDirectory; when that returns false, the write is skipped without logging. A
 * serialization or IO failure is logged, and the body still completes with Unit.
 */
package app.cache2;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.Application;
import com.welvibex.android.model.user.UserHistory;

import app.ads2.AnalyticsTracker;
import app.util.ViewUtils;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class WriteUserHistoryCache extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserHistoryCache cache;
    public final UserHistory userHistory;

    public WriteUserHistoryCache(UserHistoryCache userHistoryCache, UserHistory userHistory, Continuation cont) {
        super(2, cont);
        this.cache = userHistoryCache;
        this.userHistory = userHistory;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WriteUserHistoryCache(this.cache, this.userHistory, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WriteUserHistoryCache) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        UserHistoryCache cache = this.cache;
        cache.getClass();
        // This path must match the parent folder in UserHistoryCache.getFile, or the folder
        // prepared here would not be the one that holds the file.
        File file = new File(Application.instance.getCacheDir(), "browse");
        if (!ViewUtils.ensureDirectory(file)) {
            return Unit.INSTANCE;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        try {
            objectMapper.writeValue(UserHistoryCache.getFile(), this.userHistory);
        } catch (Exception e2) {
            // The exception is only logged, and Unit is returned whether or not the write
            // succeeded.
            AnalyticsTracker.logException(e2);
        }
        return Unit.INSTANCE;
    }
}
