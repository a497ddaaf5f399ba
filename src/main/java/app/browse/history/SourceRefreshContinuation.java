/*
 * Continuation for SourceBrowseManager.clearShows. On resumption it stores refreshResult and sets
 * the sign bit of refreshState, keeping its low 31 bits. It then calls clearShows again with a
 * literal 0L and itself.
 */
package app.browse.history;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import sync.MutexLock;

public final class SourceRefreshContinuation extends ContinuationImpl {
    public SourceBrowseManager refreshSource;
    public MutexLock refreshJob;
    public long refreshTime;
    public Object refreshResult;
    public int refreshState;

    public final SourceBrowseManager owner;

    public SourceRefreshContinuation(SourceBrowseManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.refreshResult = obj;
        this.refreshState |= Integer.MIN_VALUE;
        return this.owner.clearShows(0L, this);
    }
}
