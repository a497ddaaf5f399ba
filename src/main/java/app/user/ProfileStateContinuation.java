/*
 * Saved state for a suspended call to UserRepository2.savePendingSignUp; its fields keep the
 * call's values and step label across suspension. On resume it stores the result and sets the top
 * bit of label. It then calls savePendingSignUp again with two nulls and itself.
 */
package app.user;

import kotlin.coroutines.Continuation;

public final class ProfileStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public UserRepository2 repository;
    public String name;
    public Object result;
    public int label;
    public final UserRepository2 owner;

    public ProfileStateContinuation(UserRepository2 userRepository2, Continuation continuation) {
        super(continuation);
        this.owner = userRepository2;
    }

    @Override
    public final Object invokeSuspend(Object objectResult) {
        this.result = objectResult;
        this.label |= Integer.MIN_VALUE;
        return this.owner.savePendingSignUp(null, null, this);
    }
}
