/*
 * Routes touches on the ad overlay while the player is showing an ad. Every overlay child gets the
 * event, and the player view gets it too: directly for most actions, and through a delayed task
 * for a lift. The delayed task is stored on the activity as pendingTouch and posted on the
 * application. EmbeddedPlayerListener.onEvents calls replayPendingTouch on each batch of player
 * events.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welvibex.android.Application;
import com.welvibex.android.view.source.EmbeddedSourceActivity;
import com.welvibex.androidapp.databinding.ActivityEmbeddedVideoplayerBinding;

public final class AdsOverlayTouchListener implements View.OnTouchListener {
    public final EmbeddedSourceActivity activity;
    public final ViewGroup adsOverlay;

    public AdsOverlayTouchListener(EmbeddedSourceActivity activity, ViewGroup adsOverlay) {
        this.activity = activity;
        this.adsOverlay = adsOverlay;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        EmbeddedSourceActivity screen = this.activity;
        ViewGroup overlay = this.adsOverlay;
        Player player = screen.player;
        // Starts true, so the touch counts as consumed both during an ad and when no player
        // exists. Only a player that is not in an ad returns false and lets the touch pass on.
        boolean handled = true;
        if (player != null) {
            if (!player.isPlayingAd()) {
                handled = false;
            } else {
                int childCount = overlay.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    overlay.getChildAt(index).onTouchEvent(event);
                }
                // Action 1 is ACTION_UP. The lift that ends a tap goes to the player view through
                // the delayed task, while down and move events go straight to it in the branch
                // below.
                if (event.getAction() == 1) {
                    ActivityEmbeddedVideoplayerBinding binding = screen.binding;
                    if (binding != null) {
                        PlayerView playerView = (PlayerView) binding.localPlayerView;
                        // The tap reaches the player view after a short delay
                        android.support.v4.media.TouchInterceptor pendingTouch = new android.support.v4.media.TouchInterceptor(screen, playerView, event);
                        // Saved on the activity before posting, so the pending touch can be found
                        // again from there.
                        screen.pendingTouch = pendingTouch;
                        Application.instance.postDelayed(pendingTouch, 250);
                    } else {
                        com.bumptech.glide.e_2.W("binding");
                        throw null;
                    }
                } else {
                    ActivityEmbeddedVideoplayerBinding binding2 = screen.binding;
                    if (binding2 != null) {
                        ((PlayerView) binding2.localPlayerView).onTouchEvent(event);
                    } else {
                        com.bumptech.glide.e_2.W("binding");
                        throw null;
                    }
                }
            }
        }
        return handled;
    }
}
