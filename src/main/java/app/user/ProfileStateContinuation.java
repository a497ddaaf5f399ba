package app.user;

import app.continuation.Continuation2;

public final class ProfileStateContinuation extends l6.c_2 {
    public UserRepository2 repository;
    public String name;
    public Object result;
    public int label;
    public final UserRepository2 owner;

    public ProfileStateContinuation(UserRepository2 userRepository2, Continuation2 continuation) {
        super(continuation);
        this.owner = userRepository2;
    }

    @Override
    public final Object invokeSuspend(Object objectResult) {
        this.result = objectResult;
        // High bit marks this as a resume rather than a fresh call; name and repository hold the
        // state, so the arguments are null.
        this.label |= Integer.MIN_VALUE;
        return this.owner.savePendingSignUp(null, null, this);
    }
}
