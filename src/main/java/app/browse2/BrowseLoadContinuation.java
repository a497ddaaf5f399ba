/*
 * Resume frame for UserHistoryLoader.loadUserHistory: invokeSuspend saves the incoming result,
 * marks label by setting its top bit, and calls loadUserHistory again with 0, 0, null and this
 * object.
 */
package app.browse2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BrowseLoadContinuation extends ContinuationImpl {
    public final UserHistoryLoader owner;
    public int label;
    public Object result;

    public BrowseLoadContinuation(UserHistoryLoader owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = label | Integer.MIN_VALUE;
        return owner.loadUserHistory(0, 0, null, this);
    }
}
