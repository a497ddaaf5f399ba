/*
 * Holds the suspended state of RefreshTasks.refreshRemote. On resume it keeps the incoming result,
 * sets the top bit of state, then calls refreshRemote again with null and itself.
 */
package app.coroutine3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FirstStepContinuation extends ContinuationImpl {
    public long savedLong;
    public Object savedResult;
    public int state;
    public final RefreshTasks owner;

    public FirstStepContinuation(RefreshTasks refreshTasks, Continuation continuation2) {
        super(continuation2);
        this.owner = refreshTasks;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.savedResult = object;
        this.state |= Integer.MIN_VALUE;
        return this.owner.refreshRemote(null, this);
    }
}
