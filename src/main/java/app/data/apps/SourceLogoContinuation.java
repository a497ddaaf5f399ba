/*
 * Keeps the suspended state of AppsRepository2.loadSourceBitmap: a Mutex, a pending value, the
 * Source being handled, one untyped slot and the ABTestSettings in use, plus the resume value and
 * state word.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Source;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceLogoContinuation extends ContinuationImpl {

    public kotlinx.coroutines.sync.Mutex flow;
    public Object pending;
    public Source source;
    public Object first;
    public ABTestSettings abTestSettings;
    public Object input;
    public int stateBits;

    public final AppsRepository2 repository;

    public SourceLogoContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Marks the highest bit of stateBits, then re-enters loadSourceBitmap with null for both
        // leading arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.loadSourceBitmap(null, null, this);
    }
}
