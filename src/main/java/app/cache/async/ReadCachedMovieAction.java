package app.cache.async;

import app.cache3.MovieFileCache;
import app.lambda.ArityLambda;
import concurrent.CoroutineScope;
import coroutine.Continuation2;
import functions.SuspendAction;
import runtime.Unit;

/**
 * Unlike the other actions, invoke returns the body's result: whatever loadMovie gives for
 * movieId.
 */
public final class ReadCachedMovieAction extends ArityLambda implements SuspendAction {
    public final app.cache.async.MovieRepository2 repository;
    public final long movieId;

    public ReadCachedMovieAction(app.cache.async.MovieRepository2 movieRepository2, long j, Continuation2 continuation) {
        super(2, continuation);
        this.repository = movieRepository2;
        this.movieId = j;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new app.cache.async.ReadCachedMovieAction(this.repository, this.movieId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The loaded value is passed back to the caller instead of Unit.
        return ((app.cache.async.ReadCachedMovieAction) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        // Throws ClassCastException unless movieDataCache is a MovieFileCache.
        return ((MovieFileCache) this.repository.movieDataCache).loadMovie(this.movieId);
    }
}
