/*
 * Continuation that resumes FilterHistoryRepository.cancelMainLoads: invokeSuspend stores the
 * incoming value in result, flags label and calls cancelMainLoads with itself. The Mutex and
 * repository slots are never written in this class.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

final public class SecondStepContinuation extends ContinuationImpl {

   public final FilterHistoryRepository owner;
    public Object result;
    public int label;
    public FilterHistoryRepository pendingState;
    public kotlinx.coroutines.sync.Mutex pendingFlow;

    public SecondStepContinuation(FilterHistoryRepository filterHistoryRepository, Continuation continuation2) {
        super(continuation2);

        owner = filterHistoryRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // Sets the top bit of label, making it negative, without clearing the rest.
        label |= 0x80000000;
        return owner.cancelMainLoads(this);
    }
}
