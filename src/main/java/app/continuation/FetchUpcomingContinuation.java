/*
 * Keeps the state of a suspended SecondaryPrefs.fetchUpcoming call and, when resumed, records the
 * value and calls fetchUpcoming again with itself.
 */
package app.continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchUpcomingContinuation extends ContinuationImpl {
    public final SecondaryPrefs outer;
    public int label;
    public long originalLine;
    public Object result;

    public FetchUpcomingContinuation(SecondaryPrefs secondaryPrefs, Continuation continuation) {
        super(continuation);
        this.outer = secondaryPrefs;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // OR with Integer.MIN_VALUE sets only the sign bit, so label 3 becomes -2147483645 with
        // low bits intact.
        this.label |= Integer.MIN_VALUE;
        return this.outer.fetchUpcoming(null, this);
    }
}
