/*
 * Bridges ExoPlayer callbacks to the embedded player screen. It replays any touch deferred by the
 * ad overlay, tracks play state on the activity, sends start, end and error analytics, and shows
 * an error dialog. All state lives on the activity; this class only reads and writes its fields.
 */
package app.ads;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.ads2.AnalyticsTracker;
import app.strings.StringHelper;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.source.EmbeddedSourceActivity;
import com.welvibex.androidapp.R;

public final class EmbeddedPlayerListener implements Player.Listener {
    public final EmbeddedSourceActivity activity;

    public EmbeddedPlayerListener(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
        // Called for every batch of player events, so replayPendingTouch runs after each batch of
        // player changes.
        this.activity.replayPendingTouch();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        switch (state) {
            case Player.STATE_READY:
                EmbeddedSourceActivity playingScreen = activity;
                Player player = playingScreen.player;
                if (player != null) {
                    // wasPlaying is set on the first READY with playWhenReady true. Later READY
                    // states, such as after a seek or rebuffer, therefore do not send Video
                    // Started again.
                    if (!playingScreen.wasPlaying && player.getPlayWhenReady()) {
                        playingScreen.wasPlaying = true;
                        Video.Type videoType = playingScreen.getVideoData().getVideoType();
                        String videoTitle = playingScreen.getVideoData().getVideoTitle();
                        AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, "Video Started", "Type: " + videoType + " | Title: " + videoTitle, 0);
                    }
                    // Refreshed on every READY state, including ones that send no analytics.
                    playingScreen.cachedTimestamp = player.getContentDuration();
                    return;
                }
                return;
            case Player.STATE_ENDED:
                EmbeddedSourceActivity endedScreen = activity;
                Video.Type videoType2 = endedScreen.getVideoData().getVideoType();
                String videoTitle2 = endedScreen.getVideoData().getVideoTitle();
                AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, "Video Ended", "Type: " + videoType2 + " | Title: " + videoTitle2, 0);
                return;
            default:
                return;
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Mirrors the requested play state onto the activity on every change, whatever the reason.
        this.activity.localPlaying = playWhenReady;
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        EmbeddedSourceActivity errorScreen = activity;
        // The dialog is kept on the activity and uses DialogDismissListener with mode 1 for its
        // dismissal handling.
        errorScreen.dialog = new AlertDialog.Builder(errorScreen, R.style.ThemeAlertDialog).setTitle((int) R.string.error).setMessage((int) R.string.playback_error).setPositiveButton((int) android.R.string.ok, (DialogInterface.OnClickListener) null).setOnDismissListener(new DialogDismissListener(errorScreen, 1)).show();
        // The action names the exception class, for example Error (PlaybackException).
        String action = StringHelper.concat("Error (", error.getClass().getSimpleName(), ")");
        String message = error.getMessage();
        Throwable cause = error.getCause();
        // The inner error part names the cause's class, or passes null when there is no cause.
        StringBuilder details = StringHelper.builder("Message: ", message, " | InnerError: ", cause != null ? cause.getClass().getSimpleName() : null, " | Type: ");
        Video.Type videoType = errorScreen.getVideoData().getVideoType();
        String videoTitle = errorScreen.getVideoData().getVideoTitle();
        AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, action, details.append(videoType).append(" | Title: ").append(videoTitle).toString(), 0);
    }
}
