/*
 * Coroutine body that prunes the repository's image cache against a given Sources set.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.Sources;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearSourcesLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppsRepository2 repository;
    public final Sources sources;

    public ClearSourcesLambda(AppsRepository2 repositoryVar, Sources sources, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
        this.sources = sources;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearSourcesLambda(repository, sources, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ClearSourcesLambda lambda = (ClearSourcesLambda) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        // invoke discards the body's return value and always hands Unit back to the caller; the
        // body itself also ends with Unit.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        // prune receives the Sources object captured at construction, so the set used is the one
        // passed in when the lambda was made.
        this.repository.imagesCache.prune(this.sources);
        return Unit.INSTANCE;
    }
}
