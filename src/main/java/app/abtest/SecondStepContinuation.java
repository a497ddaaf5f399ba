/*
 * Holds the suspended state of a call into the repository's readCachedSettings and re-enters that
 * method when resumed.
 */
package app.abtest;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final ABTestSettingsRepository owner;

    public SecondStepContinuation(final ABTestSettingsRepository repository, final Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit tells readCachedSettings that this is a resume, so it reuses this frame,
        // with null as its first argument.
        this.label |= Integer.MIN_VALUE;
        return owner.readCachedSettings(null, this);
    }
}
