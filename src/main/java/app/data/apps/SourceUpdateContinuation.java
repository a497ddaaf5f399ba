/*
 * Suspended state for AppsRepository2.syncMySourcesAndLoad. It holds a pending value, a source id
 * string and three untyped slots next to the resume value and state word.
 */
package app.data.apps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceUpdateContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public Object pending;
    public String sourceId;
    public Object third;
    public Object second;
    public Object first;

    public final AppsRepository2 repository;

    public SourceUpdateContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The highest bit of stateBits is set, then syncMySourcesAndLoad is re-entered with null
        // for both leading arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.syncMySourcesAndLoad(null, null, this);
    }
}
