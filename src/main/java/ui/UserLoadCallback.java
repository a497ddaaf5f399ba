package ui;

import com.welvibex.android.view.MainActivity;

import app.config.LoadCallback;

/**
 * Waits for the logged-in user's data (FlagStore). kind 0 is the activity's own load: when it
 * ends, the activity stops waiting and checks whether everything is loaded, which also reports a
 * failure.
 */
public final class UserLoadCallback implements LoadCallback {
    public final MainActivity activity;
    public final int kind;

    public UserLoadCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onStart() {
        switch (kind) {
            case 0:
                activity.loginWaiter = this;
                break;
            default:
                throw new IllegalStateException("No user data load for kind " + kind);
        }
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onError(Throwable throwable) {
        finish();
    }

    private void finish() {
        switch (kind) {
            case 0:
                if (activity.loginWaiter == this) {
                    activity.loginWaiter = null;
                }
                activity.checkDataLoaded();
                break;
            default:
                throw new IllegalStateException("No user data load for kind " + kind);
        }
    }
}
