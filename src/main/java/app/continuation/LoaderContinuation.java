/*
 * Keeps the state of a suspended WatchlistListener.load call; on resumption it records the value
 * and re-enters load with null and itself.
 */
package app.continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoaderContinuation extends ContinuationImpl {
    public final WatchlistListener outer;
    public int label;
    public long originalLine;
    public Object result;

    public LoaderContinuation(WatchlistListener watchlistListener, Continuation continuation) {
        super(continuation);
        this.outer = watchlistListener;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Setting bit 31 turns a label of 1 into -2147483647 while keeping the low bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.outer.load(null, this);
    }
}
