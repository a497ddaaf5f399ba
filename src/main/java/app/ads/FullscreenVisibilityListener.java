/*
 * Reacts to the player control view showing or hiding by toggling the activity's action bar,
 * system UI flags and controls wrapper. It then logs an analytics event for exiting or entering
 * fullscreen, with the video's type and title. It does nothing during remote playback or before a
 * player exists.
 */
package app.ads;

import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

import app.ads2.AnalyticsTracker;

public final class FullscreenVisibilityListener implements PlayerControlView.VisibilityListener {
    public final EmbeddedSourceActivity activity;

    public FullscreenVisibilityListener(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onVisibilityChange(int visibility) {
        EmbeddedSourceActivity activity = this.activity;
        // During remote playback, visibility changes neither alter the UI nor send events.
        if (activity.playbackLocation == PlaybackTarget.REMOTE) {
            return;
        }
        Player player = activity.player;
        if (player == null) {
            return;
        }
        // Visibility 0 equals View.VISIBLE, and controls being shown counts as exiting fullscreen.
        // Any other value, such as GONE, counts as entering fullscreen.
        if (visibility == 0) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            // During an ad, the controls wrapper is hidden even though the controls are visible,
            // and the system UI flags are left unchanged.
            if (player.isPlayingAd()) {
                View controlsWrapper = activity.playerControlsWrapper;
                if (controlsWrapper != null) {
                    controlsWrapper.setVisibility(View.GONE);
                }
            } else {
                // Clearing all flags brings back the navigation bar that was hidden when
                // fullscreen was entered.
                activity.getWindow().getDecorView().setSystemUiVisibility(0);

                // Live streams never have the controls wrapper made visible here.
                if (activity.getVideoData().getVideoType() != Video.Type.live_stream) {
                    View view = activity.playerControlsWrapper;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
            Video.Type videoType = activity.getVideoData().getVideoType();
            String videoTitle = activity.getVideoData().getVideoTitle();
            AnalyticsTracker.sendGaEvent("Video Player (Player Screen)",
                    null, "Exited Fullscreen",
                    "Type: " + videoType + " | " +
                            "Title: " + videoTitle,
                    0);
        } else {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            // With immersive sticky, a swipe shows the hidden navigation bar only temporarily
            // before it hides again.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // As when exiting fullscreen, the wrapper is shown for every video type except live
            // streams.
            if (activity.getVideoData().getVideoType() != Video.Type.live_stream) {
                View view = activity.playerControlsWrapper;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            Video.Type videoType = activity.getVideoData().getVideoType();
            String videoTitle = activity.getVideoData().getVideoTitle();
            AnalyticsTracker.sendGaEvent("Video Player (Player Screen)",
                    null, "Entered Fullscreen",
                    "Type: " + videoType + " | " +
                            "Title: " + videoTitle,
                    0);
        }
    }
}
