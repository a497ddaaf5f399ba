/*
 * Passes one MovieCachedData object to cacheMovie on the repository's MovieFileCache, run as a
 * coroutine body. Both movieData and the repository are fixed at construction, and create reuses
 * them for the copy it builds. invoke binds that copy to the caller's continuation, runs
 * invokeSuspend on it and returns Unit whatever invokeSuspend returns.
 */
package app.cache.async;

import app.cache3.MovieFileCache;
import app.lambda.ArityLambda;
import com.welvibex.android.model.movie.MovieCachedData;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class StoreMovieCacheAction2 extends ArityLambda implements Function2<Object, Object, Object> {
    public final MovieCachedData movieData;
    public final app.cache.async.MovieRepository2 repository;

    public StoreMovieCacheAction2(app.cache.async.MovieRepository2 movieRepository2, MovieCachedData movieCachedData, Continuation continuation) {
        super(2, continuation);
        this.repository = movieRepository2;
        this.movieData = movieCachedData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the continuation differs between this instance and the copy; the cached object is
        // the same reference.
        return new app.cache.async.StoreMovieCacheAction2(repository, movieData, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        app.cache.async.StoreMovieCacheAction2 action = (app.cache.async.StoreMovieCacheAction2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        ((MovieFileCache) this.repository.movieDataCache).cacheMovie(movieData);
        // This point is reached only after cacheMovie returns normally; an exception from it
        // propagates out through invoke.
        return Unit.INSTANCE;
    }
}
