package helpers;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.welvibex.android.view.MainActivity;

import tasks.SpecialTaskCallback;

/**
 * Receives the Facebook login result for its owner; kind 11 is MainActivity's login, started by
 * loginWithFacebook: a granted login continues with the server login by the Facebook token, a
 * cancelled one is reported to the waiting callback (or kept for it), and a failure goes the way
 * of handleSpecialTaskError.
 */
public final class Holder implements FacebookCallback<LoginResult> {
    public final Object owner;
    public final int kind;

    public Holder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    private MainActivity activity() {
        if (kind != 11) {
            throw new IllegalStateException("No login receiver for kind " + kind);
        }
        return (MainActivity) owner;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // The server's Facebook login takes the Facebook user id with the token; the token holds it.
        activity().loginWithFacebookToken(result.getAccessToken().getUserId());
    }

    @Override
    public void onCancel() {
        MainActivity activity = activity();
        activity.dismissProgress();
        // Status 1 is a cancelled login; a callback attached later gets b() from
        // setSpecialTaskCallback.
        activity.specialTaskStatus = 1;
        SpecialTaskCallback callback = activity.specialTaskCallback;
        if (callback != null) {
            activity.specialTask = 0;
            activity.setSpecialTaskCallback(null);
            callback.b();
        }
    }

    @Override
    public void onError(FacebookException error) {
        activity().handleSpecialTaskError(error);
    }
}
