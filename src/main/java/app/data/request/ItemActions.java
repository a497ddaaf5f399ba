package app.data.request;

import android.content.Intent;

import com.welvibex.android.view.MainActivity;

/**
 * The screen a title is played from (a PlayerFragment). The source handlers start the player
 * through it, so that the screen knows a video was started and can offer to mark it watched when
 * the user comes back.
 */
public interface ItemActions {
    /** Starts the player activity for the video, at most once until the user is back. */
    void startPlayerIntent(MainActivity activity, Intent intent, long videoId);

    /** Records that the video was started elsewhere (an app or a device). */
    void markPlayerStarted(long videoId);
}
