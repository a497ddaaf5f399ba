/*
 * Continuation object for the repository's evictMovie method. When resumed it stores the incoming
 * value in result, sets the sign bit of label and calls evictMovie with id 0 and itself as the
 * continuation. savedId, savedFlow and savedArg are left for evictMovie.
 */
package app.cache.async;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.MutexImpl;

public final class RepoEContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public MutexImpl savedFlow;
    public long savedId;
    public Object savedArg;
    public final app.cache.async.MovieRepository2 repository;

    public RepoEContinuation(app.cache.async.MovieRepository2 movieRepository2, Continuation continuation) {
        super(continuation);
        this.repository = movieRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes; label 2 becomes Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.repository.evictMovie(0, this);
    }
}
