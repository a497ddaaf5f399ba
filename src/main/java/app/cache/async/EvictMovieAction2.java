/*
 * Removes one movie, keyed by movieId, from the in-memory movieCache and then from the fileCache
 * of the repository's MovieFileCache, run as a coroutine body. invoke builds a copy through create
 * that is bound to the caller's continuation, runs invokeSuspend on it and returns Unit. Because
 * movieId is final and set in the constructor, every run of an instance targets one fixed key.
 */
package app.cache.async;

import app.cache3.MovieFileCache;
import app.lambda.ArityLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class EvictMovieAction2 extends ArityLambda implements Function2<Object, Object, Object> {
    public final app.cache.async.MovieRepository2 repository;
    public final long movieId;

    public EvictMovieAction2(app.cache.async.MovieRepository2 movieRepository2, long j, Continuation continuation) {
        super(2, continuation);
        this.repository = movieRepository2;
        this.movieId = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the continuation changes between copies; repository and movieId pass through
        // unchanged.
        return new app.cache.async.EvictMovieAction2(repository, movieId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        app.cache.async.EvictMovieAction2 action = (app.cache.async.EvictMovieAction2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        MovieFileCache movieFileCache = (MovieFileCache) repository.movieDataCache;
        long j = movieId;
        // Both caches are keyed by the same long id, so one removal call is made on each for the
        // same key, even when the movie is absent.
        movieFileCache.movieCache.remove(j);
        movieFileCache.fileCache.remove(j);
        return Unit.INSTANCE;
    }
}
