/*
 * Coroutine body that reads a Source's icon from the repository's image cache, using the Sources
 * timestamp as the version. invoke creates a new instance through create and runs it with Unit
 * right away.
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

public final class FetchSourceLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppsRepository2 repository;
    public final Source source;
    public final Sources sources;

    public FetchSourceLambda(AppsRepository2 repositoryVar, Source source, Sources sources, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
        this.source = source;
        this.sources = sources;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchSourceLambda(repository, source, sources, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((FetchSourceLambda) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        SourceImageCache imagesCache = this.repository.imagesCache;
        Source source = this.source;
        // The source goes through this helper, labelled with its name, before loadIcon uses it;
        // the otherwise identical FetchTimestampLambda skips this step.
        com.bumptech.glide.e_2.o(source, "source");
        // The timestamp is read when the body runs, not when the lambda is built.
        return imagesCache.loadIcon(source, this.sources.getTimestamp());
    }
}
