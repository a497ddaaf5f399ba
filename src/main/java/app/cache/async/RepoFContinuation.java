/*
 * Continuation object for the repository's invalidateMovie method. When resumed it stores the
 * incoming value in result, sets the sign bit of label and calls invalidateMovie with two zero
 * arguments and itself as the continuation. savedFlags, savedId and the other fields are left to
 * invalidateMovie.
 */
package app.cache.async;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.MutexImpl;

public final class RepoFContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public MutexImpl savedFlow;
    public int savedFlags;
    public Object savedArg;
    public long savedId;
    public final app.cache.async.MovieRepository2 repository;

    public RepoFContinuation(app.cache.async.MovieRepository2 movieRepository2, Continuation continuation) {
        super(continuation);
        this.repository = movieRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The lower bits of label survive the OR; label 1 becomes Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.repository.invalidateMovie(0, 0, this);
    }
}
