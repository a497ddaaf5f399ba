/*
 * Continuation object for the repository's loadMovieData method. When resumed it records the
 * incoming value in result, sets the sign bit of label and calls loadMovieData again, passing
 * itself. The arguments on that call never vary, and fields such as savedFlow and savedTimestamp
 * are left to loadMovieData.
 */
package app.cache.async;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import functions.Producer;

public final class RepoCContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Producer savedFlow;
    public long savedTimestamp;
    public Object savedArg;
    public Object savedArg2;
    public final app.cache.async.MovieRepository2 repository;

    public RepoCContinuation(app.cache.async.MovieRepository2 movieRepository2, Continuation continuation) {
        super(continuation);
        this.repository = movieRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added; label 3 becomes Integer.MIN_VALUE + 3.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadMovieData(0, false, null, null, this);
    }
}
