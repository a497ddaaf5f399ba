/*
 * Keeps the suspended state of BrowseLoader.loadSections: invokeSuspend records the delivered
 * result, sets the sign bit of label, and re-enters loadSections with this same object as its
 * continuation.
 */
package app.browse2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BrowseFetchContinuation extends ContinuationImpl {
    public final BrowseLoader owner;
    public int label;
    public Object result;

    public BrowseFetchContinuation(BrowseLoader owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = label | Integer.MIN_VALUE;
        return owner.loadSections(this);
    }
}
