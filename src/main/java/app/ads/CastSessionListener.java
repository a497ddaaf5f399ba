/*
 * Reacts to cast session changes for the embedded player screen by moving playback between the
 * local player and the cast device. On connect it marks playback as remote, hands the local
 * position to connectCast and releases the local player. On disconnect it detaches the cast
 * listeners, drops the cast objects and restarts the local player. It also refreshes the poster
 * and title when the screen's video differs from the one last cast. Start and resume only refresh
 * the options menu.
 */
package app.ads;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;
import com.welvibex.android.Application;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.player.CastingVideoProperties;
import com.welvibex.android.view.source.EmbeddedSourceActivity;
import app.ads2.AnalyticsTracker;
import com.welvibex.androidapp.databinding.ActivityEmbeddedVideoplayerBinding;
import app.cast.CastSessionCallback;
import app.strings.StringHelper;

public final class CastSessionListener extends CastSessionCallback {
    public final EmbeddedSourceActivity activity;

    public CastSessionListener(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionDisconnected(@NonNull CastSession session) {
        EmbeddedSourceActivity screen = activity;
        if (screen.playbackLocation == PlaybackTarget.LOCAL) {
            AnalyticsTracker.logMessage("Cast disconnected during local playback");
        }
        // Local playback is rebuilt below, so if a player still exists the disconnect handling is
        // skipped and only logged.
        if (screen.player != null) {
            AnalyticsTracker.logMessage("ExoPlayer is unexpectedly initialized");
            return;
        }
        CastObjects castObjects = screen.castObjects;
        if (castObjects == null) {
            AnalyticsTracker.logMessage("Application disconnected with no Cast objects");
            return;
        }
        // Listeners are detached before castObjects is cleared, because detachCastListeners takes
        // those objects as its argument.
        screen.detachCastListeners(castObjects);
        screen.castObjects = null;
        screen.invalidateOptionsMenu();
        CastingVideoProperties castingProperties = screen.castingProperties;
        // The poster and title are redone only when nothing was cast yet, or when the last cast
        // video differs in id or type from the screen's video. A disconnect after casting that
        // same video keeps them.
        if (castingProperties == null || castingProperties.getVideoId() != screen.getVideoData().getVideoId() || castingProperties.getVideoType() != screen.getVideoData().getVideoType()) {
            Application.instance.lastRequestTime = 0;
            ActionBar actionBar = screen.getSupportActionBar();
            com.bumptech.glide.e_2.m(actionBar);
            actionBar.setTitle((CharSequence) screen.getVideoData().getVideoTitle());
            CastingVideoProperties properties = new CastingVideoProperties(screen.getVideoData().getVideoId(), screen.getVideoData().getVideoType());
            screen.castingProperties = properties;
            screen.loadPoster(properties);
        }
        // Runs on every disconnect that got past the checks above, whether or not the poster
        // changed.
        screen.initPlayer();
    }

    @Override
    public void onSessionStarted(@NonNull CastSession session, @NonNull String sessionId) {
        super.onSessionStarted(session, sessionId);
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onSessionResumed(@NonNull CastSession session, boolean wasSuspended) {
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onSessionConnected(@NonNull CastSession session) {
        String deviceName;
        EmbeddedSourceActivity screen = this.activity;
        // Set before the player check, so playback is marked remote even when the method returns
        // early.
        screen.playbackLocation = PlaybackTarget.REMOTE;
        Player player = screen.player;
        if (player == null) {
            AnalyticsTracker.logMessage("ExoPlayer is not initializer");
            return;
        }
        screen.updateSystemUi();
        ActivityEmbeddedVideoplayerBinding binding = screen.binding;
        if (binding != null) {
            ((PlayerView) binding.localPlayerView).onPause();
            long startPositionMs = 0;
            // Live streams always start the cast at 0. Other videos continue from the local
            // content position, and a position of 0 or less falls back to 0. For example, 42000 is
            // passed as is, while -5 becomes 0.
            if (screen.getVideoData().getVideoType() == Video.Type.live_stream) {
                screen.connectCast(session, 0);
            } else {
                long resumePos = player.getContentPosition() - 0;
                if (0 >= resumePos) {
                    resumePos = startPositionMs;
                }
                screen.connectCast(session, resumePos);
            }
            // The local player is stopped and released only after connectCast has read its
            // position.
            player.setPlayWhenReady(false);
            screen.releasePlayer();
            CastDevice castDevice = session.getCastDevice();
            if (castDevice != null) {
                // The device label is the model and version joined by a space, or Unknown when the
                // session has no device.
                deviceName = StringHelper.join(castDevice.getModelName(), " ", castDevice.getDeviceVersion());
            } else {
                deviceName = "Unknown";
            }
            Video.Type videoType = screen.getVideoData().getVideoType();
            String videoName = screen.getVideoData().getVideoTitle();
            AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, "Video Casted", "Device: " + deviceName + " | Type: " + videoType + " | Title: " + videoName, 0);
            return;
        }
        com.bumptech.glide.e_2.W("binding");
        throw null;
    }
}
