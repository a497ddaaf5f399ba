/*
 * Holds the lock, settings values and state flags for a suspended WatchlistListener.fetchSettings
 * call. On resume it stores the passed value in result, sets the top bit of stateFlags and calls
 * fetchSettings again, with null for the other two arguments and this object as the continuation.
 */
package settings.abtest;

import com.welvibex.android.model.configuration.ABTestSettings;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.MutexImpl;

public final class FetchSettingsContinuation extends ContinuationImpl {
    public final WatchlistListener owner;
    public MutexImpl lock;
    public Object result;
    public int stateFlags;
    public Object settingsResult;
    public ABTestSettings abTestSettings;

    public FetchSettingsContinuation(WatchlistListener watchlistListener, Continuation continuation) {
        super(continuation);
        this.owner = watchlistListener;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.fetchSettings(null, null, this);
    }
}
