/*
 * Mirrors Cast playback progress onto the activity's cast time bar and its position and duration
 * labels, formatting times with EmbeddedSourceActivity.formatTime.
 */
package app.ads;

import android.widget.TextView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

public final class ProgressUpdateListener extends ProgressCallback {
    public final EmbeddedSourceActivity activity;

    public ProgressUpdateListener(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle Chromecast progress events by translating them to `DefaultTimeBar` updates.
     */
    @Override
    public final void onProgressUpdated(long progressMs, long durationMs) {
        EmbeddedSourceActivity activity = this.activity;
        // Live streams never update the bar or the labels.
        if (activity.getVideoData().getVideoType() == Video.Type.live_stream) {
            return;
        }
        // Skips updates while the user drags the bar, as shown by the scrub listener's flag, so
        // incoming progress does not overwrite the dragged position. A zero or negative duration
        // is also ignored.
        if (durationMs <= 0 || activity.scrubListener.scrubbing
            || activity.castObjects == null
            || activity.castObjects.remoteMediaClient == null) {

            return;
        }

        RemoteMediaClient remoteMediaClient = activity.castObjects.remoteMediaClient;
        // Only a playing remote player updates the bar, so paused, buffering or idle states keep
        // the last values shown.
        if (remoteMediaClient.getPlayerState() != MediaStatus.PLAYER_STATE_PLAYING) {
            return;
        }
        ((DefaultTimeBar) activity.binding.castProgress).setDuration(durationMs);
        ((DefaultTimeBar) activity.binding.castProgress).setPosition(progressMs);
        ((TextView) activity.binding.castDuration).setText(EmbeddedSourceActivity.formatTime(durationMs));
        activity.binding.castPosition.setText(EmbeddedSourceActivity.formatTime(progressMs));
    }
}
