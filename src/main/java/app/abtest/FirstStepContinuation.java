/*
 * Holds the suspended state of a call into the repository's loadSettings, including a mutex and
 * the value to resume with. On resume it re-enters loadSettings with itself as the continuation.
 */
package app.abtest;

import kotlinx.coroutines.sync.MutexImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {

    public Object result;

    public MutexImpl mutex;

    public Object resultValue;

    public int label;

    public final ABTestSettingsRepository owner;

    public FirstStepContinuation(final ABTestSettingsRepository repository, final Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.resultValue = result;
        // The sign bit marks this re-entry as a resume, so the suspending function can reuse this
        // object as its frame instead of wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return owner.loadSettings(null, this);
    }
}
