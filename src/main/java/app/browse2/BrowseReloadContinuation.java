/*
 * Resume frame for UserHistoryLoader.resetUserState: invokeSuspend keeps the delivered result,
 * sets the sign bit of label, and calls resetUserState again with 0L and this object.
 */
package app.browse2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BrowseReloadContinuation extends ContinuationImpl {
    public final UserHistoryLoader owner;
    public int label;
    public Object result;

    public BrowseReloadContinuation(UserHistoryLoader owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = label | Integer.MIN_VALUE;
        return owner.resetUserState(0L, this);
    }
}
