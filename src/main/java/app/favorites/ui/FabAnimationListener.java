/*
 * Listens to animations of the watchlist fragment's d_2 FloatingActionButton: mode 0 makes the
 * button visible as the animation starts, so it is on screen while animating in, and any other
 * mode calls hideFab only after the animation ends.
 */
package app.favorites.ui;

import android.view.View;
import android.view.animation.Animation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabAnimationListener implements Animation.AnimationListener {

        // 0 - show animation, anything else - hide animation.
        public final int mode;
        public final WatchlistFragment fragment;

        public FabAnimationListener(WatchlistFragment fragment, int mode) {
            this.mode = mode;
            this.fragment = fragment;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (mode == 0) {
                ((FloatingActionButton) fragment.binding.d_2).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mode != 0) {
                // Waiting for the end lets the hide animation play on a visible button.
                fragment.hideFab();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // no-op
        }
    }
