/*
 * Carries the paused state of RecommendationsManager.applyShowChanges, keeping its iterator, item
 * list, current element and id in fields; each resume stores the result and calls applyShowChanges
 * again with this object.
 */
package continuations;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplyShowChangesContinuation extends ContinuationImpl {
    public Object data;
    public Object current;
    public Long id;
    public Iterator iterator;
    public ArrayList items;
    public RecommendationsManager repository;
    public Object suspendResult;
    public int state;
    public final RecommendationsManager owner;

    public ApplyShowChangesContinuation(RecommendationsManager recommendationsManager, Continuation continuation) {
        super(continuation);
        this.owner = recommendationsManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.suspendResult = result;
        // Sets only the sign bit, leaving the lower bits of state as applyShowChanges last set
        // them.
        this.state |= Integer.MIN_VALUE;
        return this.owner.applyShowChanges(null, this);
    }
}
