/*
 * Holds the suspended state of BrowseFallbackLoader.loadSections: invokeSuspend stores the result
 * it is given, sets label's sign bit, and calls loadSections again with this object as
 * continuation.
 */
package app.browse2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BrowseSectionContinuation extends ContinuationImpl {
    public final BrowseFallbackLoader owner;
    public int label;
    public Object result;

    public BrowseSectionContinuation(BrowseFallbackLoader owner, Continuation completion) {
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
