/*
 * Keeps the suspended state of AppsRepository2.refreshInstalledApps: a Mutex, one pending value
 * and a key object beside the resume value and state word.
 */
package app.data.apps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreFileContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public kotlinx.coroutines.sync.Mutex flow;
    public Object pending;
    public Object key;

    public final AppsRepository2 repository;

    public StoreFileContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Marks the highest bit of stateBits before calling refreshInstalledApps again with a null
        // first argument.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.refreshInstalledApps(null, this);
    }
}
