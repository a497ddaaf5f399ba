/*
 * Saved frame for AppsRepository2.syncMySources. Across pauses it keeps a list of sources, one
 * pending value and two untyped slots.
 */
package app.data.apps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;

public final class PairMergeContinuation extends ContinuationImpl {

    public Object input;
    public int stateBits;
    public ArrayList sources;
    public Object pending;
    public Object first;
    public Object second;

    public final AppsRepository2 repository;

    public PairMergeContinuation(AppsRepository2 repositoryVar, Continuation completion) {
        super(completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Once the highest bit of stateBits is set, syncMySources is called again with null for
        // both leading arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.syncMySources(null, null, this);
    }
}
