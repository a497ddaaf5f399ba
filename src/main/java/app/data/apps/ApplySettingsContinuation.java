/*
 * Saved frame for AppsRepository2.fetchSourcesCached. It keeps the last resume value, a state word
 * and the ABTestSettings the method works with across a pause.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.ABTestSettings;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplySettingsContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public ABTestSettings abTestSettings;

    public final AppsRepository2 repository;

    public ApplySettingsContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the highest bit of stateBits, then re-enters fetchSourcesCached with null for both
        // other arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.fetchSourcesCached(null, null, this);
    }
}
