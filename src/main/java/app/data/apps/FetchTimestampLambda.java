/*
 * Coroutine body that returns the cached icon for a Source, passing the captured Sources timestamp
 * to loadIcon as the version. invoke copies the lambda through create and runs the copy at once
 * with Unit as the resume value.
 */
package app.data.apps;

import app.cache.SourceImageCache;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchTimestampLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppsRepository2 repository;
    public final Source source;
    public final Sources sources;

    public FetchTimestampLambda(AppsRepository2 repositoryVar, Source source, Sources sources, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
        this.source = source;
        this.sources = sources;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create ignores its first argument and carries the repository, source and sources into
        // the new instance.
        return new FetchTimestampLambda(repository, source, sources, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((FetchTimestampLambda) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        SourceImageCache imagesCache = this.repository.imagesCache;
        // Unlike FetchSourceLambda, this passes the source to loadIcon without a prior check.
        return imagesCache.loadIcon(this.source, this.sources.getTimestamp());
    }
}
