/*
 * Continuation for BrowsePageRepository.loadBrowse. On resumption it stores the incoming result,
 * sets the sign bit of state and calls loadBrowse again with itself. It writes only result and
 * state; the other public fields are left for loadBrowse.
 */
package app.browse.history;

import com.welvibex.android.model.browse.Browse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import sync.MutexGuard;

public final class BrowseContinuation extends ContinuationImpl {
    public BrowsePageRepository browseOwner;
    public MutexGuard browseJob;
    public Browse browse;
    public Object result;
    public int state;

    public final BrowsePageRepository owner;

    public BrowseContinuation(BrowsePageRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit and keeps the low 31 bits, so state 2 becomes
        // Integer.MIN_VALUE + 2.
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadBrowse(this);
    }
}
