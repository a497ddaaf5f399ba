/*
 * Holds the suspended state of AppsRepository2.loadAppsData: a Mutex, one pending value and the
 * ABTestSettings it works with.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.ABTestSettings;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsCheckContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public kotlinx.coroutines.sync.Mutex flow;
    public Object pending;
    public ABTestSettings abTestSettings;

    public final AppsRepository2 repository;

    public SettingsCheckContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Flags the highest bit of stateBits, then calls loadAppsData again with null for its two
        // leading arguments and this object last.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.loadAppsData(null, null, this);
    }
}
