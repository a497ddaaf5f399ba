/*
 * Saved state for a suspended call to UserRepository2.syncLinkedAccounts. On resume it stores the
 * incoming result and sets the top bit of label. It then calls syncLinkedAccounts again, passing
 * itself as the continuation.
 */
package app.user;

import kotlin.coroutines.Continuation;

public final class RepositoryStateContinuationA extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final UserRepository2 owner;

    public RepositoryStateContinuationA(UserRepository2 userRepository2, Continuation continuation) {
        super(continuation);
        this.owner = userRepository2;
    }

    @Override
    public final Object invokeSuspend(Object objectResult) {
        this.result = objectResult;
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncLinkedAccounts(this);
    }
}
