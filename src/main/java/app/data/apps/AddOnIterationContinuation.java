/*
 * Holds the suspended state of AppsRepository2.loadIconBitmaps between resumptions: an iterator,
 * the current Source, four untyped slots and the last resume value, so the method can be
 * re-entered with this object after a pause.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.Source;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class AddOnIterationContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public int resumeBits;
    public Object pending;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Iterator iterator;
    public Source source;

    public final AppsRepository2 repository;

    public AddOnIterationContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the highest bit of resumeBits, not stateBits, before calling back in; for example a
        // value of 2 becomes 2 | 0x80000000, which is negative. The other three arguments are
        // null.
        this.resumeBits |= Integer.MIN_VALUE;
        return this.repository.loadIconBitmaps(null, null, null, this);
    }
}
