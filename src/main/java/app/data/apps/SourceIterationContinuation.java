/*
 * Saved frame for AppsRepository2.loadSourceBitmaps. Between resumptions it holds an iterator, the
 * current Source, a Mutex, a long timestamp, four untyped slots and the last resume value.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.Source;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class SourceIterationContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public int resumeBits;
    public Object pending;
    public kotlinx.coroutines.sync.Mutex flow;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public long timestamp;
    public Iterator iterator;
    public Source source;

    public final AppsRepository2 repository;

    public SourceIterationContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Here the highest bit goes into resumeBits rather than stateBits; loadSourceBitmaps is
        // re-entered with null for its three leading arguments.
        this.resumeBits |= Integer.MIN_VALUE;
        return this.repository.loadSourceBitmaps(null, null, null, this);
    }
}
