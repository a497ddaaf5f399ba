/*
 * Reads one movie from the repository's MovieFileCache as a coroutine body and hands the result
 * back. invoke uses create to build a copy bound to the caller's continuation and runs
 * invokeSuspend on it. Unlike the other cache actions here, invoke returns what invokeSuspend
 * returns, which is the value of loadMovie for movieId.
 */
package app.cache.async;

import app.cache3.MovieFileCache;
import app.lambda.ArityLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ReadCachedMovieAction extends ArityLambda implements Function2<Object, Object, Object> {
    public final app.cache.async.MovieRepository2 repository;
    public final long movieId;

    public ReadCachedMovieAction(app.cache.async.MovieRepository2 movieRepository2, long j, Continuation continuation) {
        super(2, continuation);
        this.repository = movieRepository2;
        this.movieId = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new app.cache.async.ReadCachedMovieAction(this.repository, this.movieId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((app.cache.async.ReadCachedMovieAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        // The loadMovie result is passed back as is; callers need to handle null, as
        // SetAdHeightAction does after the same call.
        return ((MovieFileCache) this.repository.movieDataCache).loadMovie(this.movieId);
    }
}
