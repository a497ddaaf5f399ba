/*
 * Keeps the suspended state of AppsRepository2.loadAddOnImages between resumptions: an iterator,
 * the current SourceAddOn, four untyped slots and the last resume value.
 */
package app.data.apps;

import com.welvibex.android.model.browse.SourceAddOn;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class AddOnSyncContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public int resumeBits;
    public Object pending;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Iterator iterator;
    public SourceAddOn addOn;

    public final AppsRepository2 repository;

    public AddOnSyncContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // As in the icon variant, the highest bit goes into resumeBits. The call back into
        // loadAddOnImages passes null for its three other arguments and this object as the
        // continuation.
        this.resumeBits |= Integer.MIN_VALUE;
        return this.repository.loadAddOnImages(null, null, null, this);
    }
}
