/*
 * Saved frame for AppsRepository2.loadAppItems. Across pauses it keeps a Mutex, the receiver
 * repository, a MySources value, a source id string, a list of sources, an iterator and the
 * current Source.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.user.MySources;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;
import java.util.Iterator;

public final class SourceSyncContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public kotlinx.coroutines.sync.Mutex flow;
    public AppsRepository2 owner;
    public MySources mySources;
    public String sourceId;
    public Object pending;
    public ArrayList sources;
    public Iterator iterator;
    public Source source;

    public final AppsRepository2 repository;

    public SourceSyncContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the highest bit of stateBits before calling loadAppItems again with null for its
        // two leading arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.loadAppItems(null, null, this);
    }
}
