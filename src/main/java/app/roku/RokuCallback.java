package app.roku;

/**
 * Callback hooks for error, success and timeout, all empty by default.
 */
public abstract class RokuCallback {
    public void onError(int i, String str) {
    }

    public void onSuccess() {
    }

    public void onTimeOut() {
    }
}
