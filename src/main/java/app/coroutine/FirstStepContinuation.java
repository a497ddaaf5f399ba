/*
 * Continuation for FilterHistoryRepository.resetFilterHistory: on resume, invokeSuspend keeps the
 * resumed value in result and calls that method again, passing itself. Nothing here sets
 * pendingFlow or pendingState.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

final public class FirstStepContinuation extends ContinuationImpl {

  public final FilterHistoryRepository owner;
  public Object result;
  public int label;

  public kotlinx.coroutines.sync.Mutex pendingFlow;
  public FilterHistoryRepository pendingState;

    public FirstStepContinuation(FilterHistoryRepository filterHistoryRepository, Continuation continuation2) {
        super(continuation2);
        owner = filterHistoryRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // OR sets bit 31 and keeps the other bits, so label turns negative.
        this.label |= 0x80000000;
        return owner.resetFilterHistory(this);
    }
}
