/*
 * Saved frame for AppsRepository2.markInstalledAppsDirty, a method that takes only a continuation.
 * It keeps a Mutex and an owning repository alongside the resume value and state word.
 */
package app.data.apps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearSourcesContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public kotlinx.coroutines.sync.Mutex flow;
    public AppsRepository2 owner;

    public final AppsRepository2 repository;

    public ClearSourcesContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The highest bit of stateBits is set before the call back into markInstalledAppsDirty.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.markInstalledAppsDirty(this);
    }
}
