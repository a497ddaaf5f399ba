/*
 * Holds the cache, settings values and state flags for a suspended WatchlistListener.loadSettings
 * call. On resume it stores the passed value in result, sets the top bit of stateFlags and calls
 * loadSettings again, with null for both other arguments and this object as the continuation.
 */
package settings.abtest;

import com.welvibex.android.model.configuration.ABTestSettings;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import r6.a_2;

public final class LoadSettingsContinuation extends ContinuationImpl {
    public final WatchlistListener owner;
    public a_2 cache;
    public Object result;
    public int stateFlags;
    public Object settingsResult;
    public ABTestSettings abTestSettings;

    public LoadSettingsContinuation(WatchlistListener watchlistListener, Continuation continuation) {
        super(continuation);
        this.owner = watchlistListener;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.loadSettings(null, null, this);
    }
}
