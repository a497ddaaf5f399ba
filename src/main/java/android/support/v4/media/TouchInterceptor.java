package android.support.v4.media;

import android.view.MotionEvent;

import com.google.android.exoplayer2.ui.PlayerView;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

/**
 * A release of a tap on the ad overlay, held back for a moment before the player view gets it.
 * Running it hands the event to the player view and clears it from the screen.
 */
public final class TouchInterceptor implements Runnable {
    public final EmbeddedSourceActivity screen;
    public final PlayerView playerView;
    public final MotionEvent event;

    public TouchInterceptor(EmbeddedSourceActivity screen, PlayerView playerView, MotionEvent event) {
        this.screen = screen;
        this.playerView = playerView;
        this.event = MotionEvent.obtain(event);
    }

    @Override
    public void run() {
        if (screen.pendingTouch == this) {
            screen.pendingTouch = null;
        }
        playerView.onTouchEvent(event);
    }
}
