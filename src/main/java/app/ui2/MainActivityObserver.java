package app.ui2;

import com.welvibex.android.view.MainActivity;

/**
 * An action that MainActivity runs once the data it needs is loaded (attach2), or fails
 * (onError). It tells whether it is still wanted (isReady) and what it needs: the configuration
 * (needsData), the settings too (needsSettings), and the user data of a logged-in user (needsUser).
 */
public interface MainActivityObserver {
    void attach2(MainActivity activity);

    boolean needsUser();

    boolean needsSettings();

    boolean isReady();

    boolean needsData();

    void onError(MainActivity activity, Throwable throwable);
}
