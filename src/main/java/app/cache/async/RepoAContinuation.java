/*
 * Continuation object for the repository's clear method. When resumed it stores the incoming value
 * in result, marks label and calls clear again with itself as the continuation. Its other public
 * fields are left for clear to read and write.
 */
package app.cache.async;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.MutexImpl;

public final class RepoAContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public MutexImpl savedFlow;
    public Object savedArg;
    public final app.cache.async.MovieRepository2 repository;

    public RepoAContinuation(app.cache.async.MovieRepository2 movieRepository2, Continuation continuation) {
        super(continuation);
        this.repository = movieRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the rest; label 1 becomes
        // Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return repository.clear(this);
    }
}
