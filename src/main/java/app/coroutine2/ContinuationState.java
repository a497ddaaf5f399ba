/*
 * Continuation used by DevicesFetcher.fetchDevices to keep its suspend state (label, last result
 * and a saved long) between suspensions; resuming passes the result back into fetchDevices with
 * this same object.
 */
package app.coroutine2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {
    public int label;
    public Object result;
    public long resumeOffset;
    public final DevicesFetcher owner;

    public ContinuationState(DevicesFetcher devicesFetcher, Continuation completion) {
        super(completion);
        this.owner = devicesFetcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // mark the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchDevices(this);
    }
}
