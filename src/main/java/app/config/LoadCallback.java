package app.config;

/**
 * Receives onStart when a round begins, then onSuccess or onError once it finishes.
 */
public interface LoadCallback {
    void onStart();
    void onSuccess();
    void onError(Throwable throwable);
}
