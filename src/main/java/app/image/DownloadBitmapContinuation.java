/*
 * Holds the suspended state of SourceRepository.fetchMySources: when the awaited value arrives,
 * invokeSuspend stores it in result, flags label and calls fetchMySources again with this object
 * so that method continues from where it stopped.
 */
package app.image;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class DownloadBitmapContinuation extends ContinuationImpl {
    public long savedLong;
    public Object result;
    public int label;
    public final SourceRepository owner;

    public DownloadBitmapContinuation(SourceRepository sourceRepository, Continuation continuation) {
        super(continuation);
        this.owner = sourceRepository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sign bit marks this call as a resumption of the suspended method
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchMySources(this);
    }
}
