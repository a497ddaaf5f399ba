/*
 * Holds the state of a suspended cancelPendingSearch call on a SearchJobHolder, with fields for a
 * holder and a mutex. invokeSuspend stores the result, sets the top bit of label, and re-enters
 * cancelPendingSearch with this object.
 */
package app.search;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.MutexImpl;

public final class SearchContinuation extends ContinuationImpl {
    public SearchJobHolder L$0;
    public MutexImpl L$1;
    public Object result;
    public int label;
    public final SearchJobHolder this$0;
    public SearchContinuation(SearchJobHolder searchJobHolder, Continuation continuation2) {
        super(continuation2);
        this.this$0 = searchJobHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.this$0.cancelPendingSearch(this);
    }
}
