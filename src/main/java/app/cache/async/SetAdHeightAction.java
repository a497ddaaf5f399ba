/*
 * Stores a new ad height for one cached movie, run as a coroutine body. invokeSuspend loads the
 * movie from the repository's MovieFileCache. If the movie exists and its stored height differs
 * from adHeight, it sets the new height, and it writes the movie file again only if fileCache
 * already holds the id. invoke builds a copy through create that is bound to the caller's
 * continuation, runs invokeSuspend on it and returns Unit.
 */
package app.cache.async;

import app.cache3.MovieFileCache;
import app.lambda.ArityLambda;
import com.welvibex.android.model.movie.MovieCachedData;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SetAdHeightAction extends ArityLambda implements Function2<Object, Object, Object> {
    public final app.cache.async.MovieRepository2 repository;
    public final long movieId;
    public final int adHeight;

    public SetAdHeightAction(app.cache.async.MovieRepository2 movieRepository2, long j, int i, Continuation continuation) {
        super(2, continuation);
        this.repository = movieRepository2;
        this.movieId = j;
        this.adHeight = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new app.cache.async.SetAdHeightAction(repository, movieId, adHeight, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        app.cache.async.SetAdHeightAction action = (app.cache.async.SetAdHeightAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        MovieFileCache movieFileCache = (MovieFileCache) repository.movieDataCache;
        long j = movieId;
        MovieCachedData loadMovie = movieFileCache.loadMovie(j);
        // A movie that loadMovie does not find leaves both caches untouched and the action returns
        // Unit.
        if (loadMovie != null) {
            Integer adHeight = loadMovie.getAdHeight();
            int i = this.adHeight;
            // A null stored height counts as different: stored 250 with new 250 skips all work,
            // while stored null or 300 with new 250 sets 250.
            if (adHeight == null || adHeight.intValue() != i) {
                // The height is set on the loaded object before the fileCache check, so it changes
                // even when no file is written.
                loadMovie.setAdHeight(i);
                // only rewrite the file when the movie is already stored on disk
                if (movieFileCache.fileCache.get(j) != null) {
                    movieFileCache.writeMovieFile(loadMovie);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
