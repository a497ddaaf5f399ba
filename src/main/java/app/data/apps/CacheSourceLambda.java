/*
 * Coroutine body that caches an icon file for a Source under a timestamp given by the caller, then
 * returns the icon loaded back with that same timestamp. invoke builds a fresh copy through create
 * and runs invokeSuspend with Unit, so each call starts from the captured source, timestamp and
 * file.
 */
package app.data.apps;

import app.cache.SourceImageCache;
import com.welvibex.android.model.configuration.Source;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;

public final class CacheSourceLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppsRepository2 repository;
    public final Source source;
    public final long timestamp;
    public final File file;

    public CacheSourceLambda(AppsRepository2 repositoryVar, Source source, long timestamp, File file, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
        this.source = source;
        this.timestamp = timestamp;
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CacheSourceLambda(repository, source, timestamp, file, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((CacheSourceLambda) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        SourceImageCache imagesCache = this.repository.imagesCache;
        // Uses the same write-then-read order as the settings-versioned variant, but here the
        // version is the timestamp fixed at construction.
        imagesCache.cacheIcon(this.source, this.timestamp, this.file);
        SourceImageCache imagesCache2 = this.repository.imagesCache;
        return imagesCache2.loadIcon(this.source, this.timestamp);
    }
}
