/*
 * Carries the suspension state for BrowseListLoader.loadShowBrowses; on resume, invokeSuspend
 * stores the result, turns on label's sign bit, and re-enters loadShowBrowses with 0L, 0, 0 and
 * itself.
 */
package app.browse2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BrowseRefreshContinuation extends ContinuationImpl {

    public final BrowseListLoader owner;
    public int label;
    public Object result;

    public BrowseRefreshContinuation(BrowseListLoader owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = label | Integer.MIN_VALUE;
        return this.owner.loadShowBrowses(0L, 0, 0, this);
    }
}
