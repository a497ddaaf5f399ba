package app.ads;

import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.welvibex.android.Application;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

import org.jetbrains.annotations.NotNull;

import app.ads2.AnalyticsTracker;

public final class ScrubListener implements TimeBar.OnScrubListener {
    /**
     * True between scrub start and stop. The progress listener reads it and leaves the bar alone
     * while the user drags.
     */
    public boolean scrubbing;
    public final EmbeddedSourceActivity activity;

    public ScrubListener(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }
    /**
     * Whenever the `TimeBar` is being dragged, update the `TextView` displaying the currentTime.
     */
    @Override
    public final void onScrubMove(@NotNull TimeBar timeBar, long position) {
        EmbeddedSourceActivity activity = this.activity;
        // During a drag only the position label moves. No seek is sent until the scrub stops.
        activity.binding.castPosition.setText(EmbeddedSourceActivity.formatTime(position));
    }
    /**
     * Called when dragging starts, so we set the scrubbing to true.
     */
    @Override
    public final void onScrubStart(@NotNull TimeBar timeBar, long position) {
        this.scrubbing = true;
    }
    /**
     * When we stop scrubbing, we send a request to Google Cast to seek to the last position.
     */
    @Override
    public final void onScrubStop(@NotNull TimeBar timeBar, long position, boolean canceled) {
        // Cleared before any early return, so cancelled or failed stops still let progress updates
        // resume.
        this.scrubbing = false;
        if (canceled) {
            return;
        }
        CastObjects castObjects = this.activity.castObjects;
        RemoteMediaClient remoteMediaClient = castObjects != null ? castObjects.remoteMediaClient : null;
        if (remoteMediaClient == null) {
            AnalyticsTracker.logMessage("Scrub event without RemoteMediaClient");
            return;
        }

        // While the remote player is idle, keep the position instead of seeking.
        if (remoteMediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
            // The position is stored on the application instance, and nothing is sent to an idle
            // receiver.
            Application.instance.lastRequestTime = position;
            return;
        }

        // Otherwise ask the remote player to seek.
        MediaSeekOptions options = new MediaSeekOptions.Builder()
            .setPosition(position).build();
        // The position is in milliseconds, the same unit the time bar reports.
        remoteMediaClient.seek(options);
    }
}
