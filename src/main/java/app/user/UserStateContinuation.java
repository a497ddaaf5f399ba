/*
 * Saved state for a suspended UserRepository2 call that takes a user; the user and label fields
 * carry its values across suspension. On resume it stores the result and sets the top bit of
 * label. It then calls that owner method again with null and itself.
 */
package app.user;

import com.welvibex.android.model.user.User;

import kotlin.coroutines.Continuation;

public final class UserStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public User user;
    public Object result;
    public int label;
    public final UserRepository2 owner;

    public UserStateContinuation(UserRepository2 userRepository2, Continuation continuation) {
        super(continuation);
        this.owner = userRepository2;
    }

    @Override
    public final Object invokeSuspend(Object objectResult) {
        this.result = objectResult;
        this.label |= Integer.MIN_VALUE;
        return this.owner.applyNetflixStatus(null, this);
    }
}
