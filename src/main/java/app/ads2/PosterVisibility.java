package app.ads2;

import com.welvibex.android.view.MainActivity;

/**
 * A screen the user can come back to: its screen id and the deep link that reopens it in its
 * current state.
 */
public interface PosterVisibility {
    int getScreenId();

    String getDeepLink(MainActivity activity);
}
