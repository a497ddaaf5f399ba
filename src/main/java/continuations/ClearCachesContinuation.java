/*
 * Saved state for a suspended RecommendationsManager.clearCaches call, holding the manager and a
 * Mutex between resumptions.
 */
package continuations;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class ClearCachesContinuation extends ContinuationImpl {
    public RecommendationsManager repository;
    public Mutex mutex;
    public Object result;
    public int state;
    public final RecommendationsManager owner;

    public ClearCachesContinuation(RecommendationsManager recommendationsManager, Continuation continuation) {
        super(continuation);
        this.owner = recommendationsManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // On resume the result is stored and the sign bit of state set, keeping its lower bits,
        // before clearCaches is re-entered with this object.
        this.state |= Integer.MIN_VALUE;
        return this.owner.clearCaches(this);
    }
}
