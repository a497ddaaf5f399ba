/*
 * Coroutine body that reads the user history from its fixed file in the browse cache folder. It
 * returns the history only when the file passes ViewUtils.isFresh and the history's own expiration
 * time has not yet passed. A stale or expired file is deleted, and a missing or unparseable file
 * yields null.
 */
package app.cache2;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.user.UserHistory;

import app.util.ViewUtils;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ReadUserHistoryCache extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserHistoryCache cache;

    public ReadUserHistoryCache(UserHistoryCache userHistoryCache, Continuation cont) {
        super(2, cont);
        this.cache = userHistoryCache;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance keeps the same cache holder; the scope argument is unused.
        return new ReadUserHistoryCache(this.cache, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadUserHistoryCache) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        UserHistory userHistory;
        UserHistory userHistory2;
        com.bumptech.glide.c_2.v(obj);
        UserHistoryCache userHistoryCache = this.cache;
        userHistoryCache.getClass();
        // userHistory ends up non-null only when parsing succeeded, so the expiry check below only
        // ever sees parsed data. userHistory2 supplies the null that a miss returns.
        if (UserHistoryCache.getFile().exists()) {
            if (ViewUtils.isFresh(UserHistoryCache.getFile())) {
                try {
                    userHistory = (UserHistory) new ObjectMapper().readValue(UserHistoryCache.getFile(), UserHistory.class);
                } catch (IOException e2) {
                    // A failed read is reported with the file and a label and is treated as a
                    // cache miss.
                    ViewUtils.handleReadError(e2, UserHistoryCache.getFile(), "source browse");
                    userHistory = null;
                }
                userHistory2 = userHistory;
            } else {
                ViewUtils.delete(UserHistoryCache.getFile());
                userHistory2 = null;
                userHistory = null;
            }
        } else {
            userHistory2 = null;
            userHistory = null;
        }
        if (userHistory == null) {
            return userHistory2;
        }
        // The check includes the boundary: data whose expiration time equals the current
        // millisecond is still returned.
        if (userHistory.getExpirationTime() >= System.currentTimeMillis()) {
            return userHistory;
        }
        // Expired data is deleted, so later reads miss at the file-existence check.
        ViewUtils.delete(UserHistoryCache.getFile());
        return null;
    }
}
