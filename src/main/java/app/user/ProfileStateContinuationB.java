/*
 * Saved state for a suspended call to UserRepository2.updateTimeZone; the user, name and label
 * fields carry the call's values across suspension. On resume it stores the result and sets the
 * top bit of label. It then calls updateTimeZone again with two nulls and itself.
 */
package app.user;

import com.welvibex.android.model.user.User;

import kotlin.coroutines.Continuation;

public final class ProfileStateContinuationB extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public User user;
    public String name;
    public Object result;
    public int label;
    public final UserRepository2 owner;

    public ProfileStateContinuationB(UserRepository2 userRepository2, Continuation continuation) {
        super(continuation);
        this.owner = userRepository2;
    }

    @Override
    public final Object invokeSuspend(Object objectResult) {
        this.result = objectResult;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateTimeZone(null, null, this);
    }
}
