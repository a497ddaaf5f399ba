/*
 * Coroutine body that loads a cached Browse from the JSON file for its key. It returns null when
 * the file is missing, stale, unreadable or expired, and it deletes stale or expired files along
 * the way. The body has no suspension points, so one invokeSuspend call returns the result
 * directly.
 */
package app.cache2;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.browse.Browse;

import app.util.ViewUtils;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ReadBrowseCache extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowseCache cache;

    public ReadBrowseCache(BrowseCache browseCache, Continuation cont) {
        super(2, cont);
        this.cache = browseCache;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadBrowseCache(this.cache, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance and runs its body at once with Unit as the resumed value.
        return ((ReadBrowseCache) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Browse browse;
        com.bumptech.glide.c_2.v(obj);
        BrowseCache browseCache = this.cache;
        // browse2 stays null on every rejected path and is what those paths return.
        Browse browse2 = null;
        if (BrowseCache.getFile(browseCache).exists()) {
            if (ViewUtils.isFresh(BrowseCache.getFile(browseCache))) {
                try {
                    browse = new ObjectMapper().readValue(BrowseCache.getFile(browseCache), Browse.class);
                    if (browse != null) {
                        // Expiration is an absolute epoch-millisecond value stored in the data,
                        // separate from the file-age check above. Expired data is deleted and null
                        // is returned.
                        if (browse.getExpirationTime() < System.currentTimeMillis()) {
                            ViewUtils.delete(BrowseCache.getFile(browseCache));
                            return browse2;
                        }
                    }
                } catch (IOException e2) {
                    // A parse or IO failure goes to handleReadError along with the file and the
                    // key, and the read yields null.
                    ViewUtils.handleReadError(e2, BrowseCache.getFile(browseCache), browseCache.fileName);
                    browse = null;
                }
                browse2 = browse;
            } else {
                // A file that ViewUtils.isFresh rejects is removed without being parsed.
                ViewUtils.delete(BrowseCache.getFile(browseCache));
            }
        }
        return browse2;
    }
}
