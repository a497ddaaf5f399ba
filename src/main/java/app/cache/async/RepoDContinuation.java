/*
 * Continuation object for the repository's loadRelatedMovies method. When resumed it stores the
 * incoming value in result, sets the sign bit of label and calls loadRelatedMovies with two null
 * arguments and itself as the continuation. The saved movie-data and repository fields are not
 * touched here.
 */
package app.cache.async;

import com.welvibex.android.model.movie.MovieCachedData;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RepoDContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public MovieCachedData savedMovieData;
    public MovieCachedData savedMovieData2;
    public MovieRepository2 savedRepository;
    public final app.cache.async.MovieRepository2 repository;

    public RepoDContinuation(app.cache.async.MovieRepository2 movieRepository2, Continuation continuation) {
        super(continuation);
        this.repository = movieRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR leaves every other bit of label as it was; label 1 becomes Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadRelatedMovies(null, null, this);
    }
}
