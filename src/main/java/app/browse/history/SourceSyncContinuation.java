/*
 * Continuation for SourceBrowseManager.clearMovies. On resumption it stores syncResult and sets
 * syncState's sign bit, keeping the low 31 bits. It then calls clearMovies again with a literal 0L
 * and itself.
 */
package app.browse.history;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import sync.MutexLock;

public final class SourceSyncContinuation extends ContinuationImpl {
    public SourceBrowseManager syncSource;
    public MutexLock syncJob;
    public long syncTime;
    public Object syncResult;
    public int syncState;

    public final SourceBrowseManager owner;

    public SourceSyncContinuation(SourceBrowseManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.syncResult = obj;
        this.syncState |= Integer.MIN_VALUE;
        return this.owner.clearMovies(0L, this);
    }
}
