/*
 * Continuation for UserHistoryRepository2.removeHistoryItem. On resumption it stores timedResult,
 * sets timedState's sign bit and calls removeHistoryItem again with itself. The call passes a
 * literal 0L as the first argument, not timedTime, and the other fields are left for the owner.
 */
package app.browse.history;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import sync.MutexLock;

public final class ItemTimedContinuation extends ContinuationImpl {
    public UserHistoryRepository2 timedSource;
    public MutexLock timedJob;
    public long timedTime;
    public Object timedResult;
    public int timedState;

    public final UserHistoryRepository2 owner;

    public ItemTimedContinuation(UserHistoryRepository2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.timedResult = obj;
        this.timedState |= Integer.MIN_VALUE;
        return this.owner.removeHistoryItem(0L, this);
    }
}
