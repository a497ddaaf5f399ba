/*
 * Keeps the state of a suspended SecondaryPrefs.fetchRecommended call and, when resumed, records
 * the value and calls fetchRecommended again with itself.
 */
package app.continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchRecommendedContinuation extends ContinuationImpl {
    public final SecondaryPrefs outer;
    public int label;
    public long originalLine;
    public Object result;

    public FetchRecommendedContinuation(SecondaryPrefs secondaryPrefs, Continuation continuation) {
        super(continuation);
        this.outer = secondaryPrefs;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Setting bit 31 turns a label of 1 into -2147483647 while keeping the low bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.outer.fetchRecommended(null, this);
    }
}
