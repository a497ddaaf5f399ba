/*
 * Saved frame for AppsRepository2.prefetchIcons. It keeps the resume value, a state word and the
 * repository acting as receiver.
 */
package app.data.apps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoveSourceContinuation extends ContinuationImpl {
    public int stateBits;

    public final AppsRepository2 repository;

    public Object input;
    public AppsRepository2 owner;

    public RemoveSourceContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the highest bit of stateBits before re-entering prefetchIcons with a null first
        // argument.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.prefetchIcons(null, this);
    }
}
