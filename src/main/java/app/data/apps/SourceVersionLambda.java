/*
 * Coroutine body that loads a Source's icon from the repository's image cache, using the sources
 * version from ABTestSettings instead of a Sources timestamp. invoke copies the lambda through
 * create and runs the copy with Unit.
 */
package app.data.apps;

import app.cache.SourceImageCache;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Source;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SourceVersionLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppsRepository2 repository;
    public final Source source;
    public final ABTestSettings settings;

    public SourceVersionLambda(AppsRepository2 repositoryVar, Source source, ABTestSettings settings, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
        this.source = source;
        this.settings = settings;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SourceVersionLambda(repository, source, settings, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((SourceVersionLambda) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        SourceImageCache imagesCache = this.repository.imagesCache;
        // This is the same getSourcesVerLong value that CacheSourceFileLambda uses when it writes,
        // so for the same settings both look up the icon under one version.
        long sourcesVerLong = this.settings.getSourcesVerLong();
        return imagesCache.loadIcon(this.source, sourcesVerLong);
    }
}
