/*
 * Saved frame for AppsRepository2.getSourceIconFile. Next to the repository it keeps only the
 * resume value and a state word.
 */
package app.data.apps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadEntryContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;

    public final AppsRepository2 repository;

    public LoadEntryContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the highest bit of stateBits before calling getSourceIconFile with null for both
        // arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.getSourceIconFile(null, null, this);
    }
}
