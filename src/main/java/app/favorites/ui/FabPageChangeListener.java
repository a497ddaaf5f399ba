/*
 * Drives the watchlist fragment's floating button from ViewPager2 paging. While swiping from page
 * 1 toward page 2 it scales a visible button with the swipe. On each page selection it clears any
 * running animation, then shows the button on page 2 if the fragment is active, has no action mode
 * and DataManager reports loaded; on other pages it starts the hide animation when the button is
 * visible.
 */
package app.favorites.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.config.DataManager;
import app.toppicks.TopPicksFragment;

public final class FabPageChangeListener extends ViewPager2.OnPageChangeCallback {

        /**
         * Last fraction of a swipe over which the button scales.
         */
        private static final float FAB_THRESHOLD = 0.125f;

        public final WatchlistFragment fragment;

        public FabPageChangeListener(WatchlistFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positive only past offset 0.875: offset 0.95 gives 0.075, so the scale is 0.075 /
            // 0.125 = 0.6.
            float scrollStartPos = positionOffset + FAB_THRESHOLD - 1;
            if (position == 1 &&
                    ((FloatingActionButton) fragment.binding.d_2).getVisibility() == View.VISIBLE &&
                    scrollStartPos > 0) {
                ((FloatingActionButton) fragment.binding.d_2).setScaleX(scrollStartPos / FAB_THRESHOLD);
                ((FloatingActionButton) fragment.binding.d_2).setScaleY(scrollStartPos / FAB_THRESHOLD);
            }
        }

        @Override
        public void onPageSelected(int position) {
            ((FloatingActionButton) fragment.binding.d_2).clearAnimation();
            if (position == 2) {
                if (fragment.isAttachedAndActive() &&
                        fragment.actionMode == null &&
                        DataManager.getInstance().isLoaded((Object) fragment instanceof TopPicksFragment, true)) {
                    ((FloatingActionButton) fragment.binding.d_2).startAnimation(fragment.fabShowAnimation);
                }
            } else if (((FloatingActionButton) fragment.binding.d_2).getVisibility() == View.VISIBLE) {
                ((FloatingActionButton) fragment.binding.d_2).startAnimation(fragment.fabHideAnimation);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // no-op
        }
    }
