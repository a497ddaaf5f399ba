/*
 * Continuation object for the repository's getMovieData method. When resumed it stores the
 * incoming value in result, sets the sign bit of label and calls getMovieData with itself as the
 * continuation. The literal arguments are identical on every resumption, and the other public
 * fields are left to getMovieData.
 */
package app.cache.async;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.MutexImpl;

public final class RepoBContinuation extends ContinuationImpl {
    public boolean savedFlag;
    public int label;
    public Object result;
    public MutexImpl savedFlow;
    public Object savedArg;
    public Integer savedId;
    public long savedTimestamp;
    public final app.cache.async.MovieRepository2 repository;

    public RepoBContinuation(app.cache.async.MovieRepository2 movieRepository2, Continuation continuation) {
        super(continuation);
        this.repository = movieRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the lower bits of label; a label of 2 becomes Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getMovieData(0, false, null, null, this);
    }
}
