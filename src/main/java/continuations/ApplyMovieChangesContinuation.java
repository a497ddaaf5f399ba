/*
 * Keeps the suspended state of RecommendationsManager.applyMovieChanges: its fields hold the
 * loop's iterator, item list, current element and id while the call is paused, and resuming
 * re-enters that method with this object.
 */
package continuations;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplyMovieChangesContinuation extends ContinuationImpl {
    public Object data;
    public Object current;
    public Long id;
    public Iterator iterator;
    public ArrayList items;
    public RecommendationsManager repository;
    public Object suspendResult;
    public int state;
    public final RecommendationsManager owner;

    public ApplyMovieChangesContinuation(RecommendationsManager recommendationsManager, Continuation continuation) {
        super(continuation);
        this.owner = recommendationsManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.suspendResult = result;
        // Only the sign bit is set; the lower bits of state keep the position applyMovieChanges
        // stored.
        this.state |= Integer.MIN_VALUE;
        return this.owner.applyMovieChanges(null, this);
    }
}
