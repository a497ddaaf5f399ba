package app.user;

import app.continuation.Continuation2;

public final class RepositoryStateContinuationA extends l6.c_2 {
    public Object result;
    public int label;
    public final UserRepository2 owner;

    public RepositoryStateContinuationA(UserRepository2 userRepository2, Continuation2 continuation) {
        super(continuation);
        this.owner = userRepository2;
    }

    @Override
    public final Object invokeSuspend(Object objectResult) {
        this.result = objectResult;
        // High bit flags a resume; the repository method uses result and the label's low bits to
        // pick up where it stopped.
        this.label |= Integer.MIN_VALUE;
        return UserRepository2.syncLinkedAccounts(this.owner, this);
    }
}
