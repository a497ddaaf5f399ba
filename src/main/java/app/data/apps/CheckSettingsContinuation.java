/*
 * Suspended state for AppsRepository2.prefetchSourceBitmaps. It holds the last resume value, a
 * state word, the repository acting as receiver and the ABTestSettings in use.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.ABTestSettings;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckSettingsContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public AppsRepository2 owner;
    public ABTestSettings abTestSettings;

    public final AppsRepository2 repository;

    public CheckSettingsContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The highest bit of stateBits is set before re-entering prefetchSourceBitmaps with a null
        // first argument.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.prefetchSourceBitmaps(null, this);
    }
}
