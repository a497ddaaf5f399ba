/*
 * Empties both layers of the repository's movie cache when run as a coroutine body. invoke uses
 * create to build a fresh copy bound to the caller's continuation, then runs invokeSuspend on that
 * copy. invokeSuspend casts the repository's movieDataCache to MovieFileCache and calls evictAll
 * on its movieCache and then on its fileCache. invoke returns Unit whatever invokeSuspend yields.
 */
package app.cache.async;

import app.cache3.MovieFileCache;
import app.lambda.ArityLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ClearCachesAction extends ArityLambda implements Function2<Object, Object, Object> {
    public final app.cache.async.MovieRepository2 repository;

    public ClearCachesAction(app.cache.async.MovieRepository2 movieRepository2, Continuation continuation) {
        super(2, continuation);
        this.repository = movieRepository2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call makes a new instance that shares the same repository reference but uses the
        // caller's continuation; the scope argument is not kept.
        return new app.cache.async.ClearCachesAction(repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        app.cache.async.ClearCachesAction action = (app.cache.async.ClearCachesAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        MovieFileCache movieFileCache = (MovieFileCache) repository.movieDataCache;
        movieFileCache.movieCache.evictAll();
        movieFileCache.fileCache.evictAll();
        return Unit.INSTANCE;
    }
}
