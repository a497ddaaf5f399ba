/*
 * Saved frame for AppsRepository2.loadInstalledAppIds. Across pauses it holds a pending value, a
 * Sources object and one untyped slot.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.Sources;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourcesContinuation extends ContinuationImpl {

    public int stateBits;
    public Object pending;
    public Object input;
    public Sources sources;
    public Object first;

    public final AppsRepository2 repository;

    public SourcesContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the highest bit of stateBits and re-enters loadInstalledAppIds with a null first
        // argument.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.loadInstalledAppIds(null, this);
    }
}
