/*
 * Continuation for UserHistoryRepository2.resetCache. On resumption it stores the result and sets
 * state's sign bit, which keeps the low 31 bits, so 1 becomes Integer.MIN_VALUE + 1. It then calls
 * resetCache again with itself.
 */
package app.browse.history;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import sync.MutexLock;

public final class ItemContinuation extends ContinuationImpl {
    public UserHistoryRepository2 item;
    public MutexLock browseJob;
    public Object result;
    public int state;

    public final UserHistoryRepository2 owner;

    public ItemContinuation(UserHistoryRepository2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.resetCache(this);
    }
}
