/*
 * Suspended state of AppsRepository2.updateMySource. Across pauses it holds a Mutex, a count, a
 * Serializable key, a value, a long timestamp and a forced flag.
 */
package app.data.apps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.Serializable;

public final class LoadCacheContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public kotlinx.coroutines.sync.Mutex flow;
    public Object pending;
    public Integer count;
    public Object value;
    public Serializable key;
    public long timestamp;
    public boolean forced;

    public final AppsRepository2 repository;

    public LoadCacheContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.stateBits |= Integer.MIN_VALUE;
        // After the highest bit of stateBits is set, updateMySource is re-entered with zero, null
        // and false placeholders for its five leading arguments and this object last.
        return this.repository.updateMySource(0L, null, null, false, null, this);
    }
}
