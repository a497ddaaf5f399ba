/*
 * Saved frame for AppsRepository2.loadMySources. Across pauses it holds a Mutex, one pending value
 * and the Sources object it works with.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.Sources;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreSourcesContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public kotlinx.coroutines.sync.Mutex flow;
    public Object pending;
    public Sources sources;

    public final AppsRepository2 repository;

    public StoreSourcesContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the highest bit of stateBits, then re-enters loadMySources with null for its two
        // leading arguments and this object last.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.loadMySources(null, null, this);
    }
}
