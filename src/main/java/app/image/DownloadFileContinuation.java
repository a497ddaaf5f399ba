/*
 * Holds the suspended state of SourceRepository.updateSourceSettings: when the awaited value
 * arrives, invokeSuspend stores it in result, flags label and calls updateSourceSettings again,
 * passing null as the first argument and this object as the continuation.
 */
package app.image;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class DownloadFileContinuation extends ContinuationImpl {
    public long savedLong;
    public Object result;
    public int label;
    public final SourceRepository owner;

    public DownloadFileContinuation(SourceRepository sourceRepository, Continuation continuation) {
        super(continuation);
        this.owner = sourceRepository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sign bit marks this call as a resumption of the suspended method
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateSourceSettings(null, this);
    }
}
