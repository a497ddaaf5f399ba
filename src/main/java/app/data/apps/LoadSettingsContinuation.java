/*
 * Keeps the state of AppsRepository2.loadAllSources across a pause: a Mutex, one pending value and
 * the ABTestSettings in use.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.ABTestSettings;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSettingsContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public kotlinx.coroutines.sync.Mutex flow;
    public Object pending;
    public ABTestSettings abTestSettings;

    public final AppsRepository2 repository;

    public LoadSettingsContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Marks the highest bit of stateBits and re-enters loadAllSources, passing null for its
        // two leading arguments and this object last.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.loadAllSources(null, null, this);
    }
}
