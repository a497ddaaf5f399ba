package app.ui2;

import com.welvibex.android.view.MainActivity;

/**
 * Attached to a MainActivity; reports its own state and receives errors.
 */
public interface MainActivityObserver {
    void attach(MainActivity activity);

    boolean isLoading();

    boolean isPaused();

    boolean isReady();

    boolean isVisible();

    void onError(MainActivity activity, Throwable throwable);
}
