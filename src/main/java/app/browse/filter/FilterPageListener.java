/*
 * Reacts to the filter pager's page changes while the fragment is attached, active and holds a
 * settings binding. Selecting page 0, the settings page, puts that binding's root in the
 * activity's bottom overlay if none is shown, and records a "Filter settings" screen view. Any
 * other page removes an existing overlay and records "Filter History". The scroll callbacks do
 * nothing.
 */
package app.browse.filter;

import androidx.viewpager2.widget.ViewPager2;

import app.events.ScreenViewEvent;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.databinding.OverlayFilterSettingsBinding;

import org.greenrobot.eventbus.EventBus;

public final class FilterPageListener extends ViewPager2.OnPageChangeCallback {
    public final FilteringFragment host;

    public FilterPageListener(FilteringFragment filteringFragment) {
        this.host = filteringFragment;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public void onPageSelected(int i) {
        FilteringFragment filteringFragment = this.host;
        if (filteringFragment.isAttachedAndActive() && filteringFragment.settingsBinding != null) {
            MainActivity activity = filteringFragment.getMainActivity();
            com.bumptech.glide.e_2.o(activity, "welvibexActivity");
            if (i == 0) {
                // The hasBottomOverlay checks keep reselection from adding the overlay twice or
                // removing one that is not there.
                if (!activity.hasBottomOverlay()) {
                    OverlayFilterSettingsBinding binding = filteringFragment.settingsBinding;
                    com.bumptech.glide.e_2.m(binding);
                    activity.showBottomOverlay(binding.getRoot(), true, filteringFragment);
                }
                EventBus.getDefault().post(new ScreenViewEvent("Filter settings"));
                return;
            }
            if (activity.hasBottomOverlay()) {
                activity.removeBottomOverlay(filteringFragment);
            }
            EventBus.getDefault().post(new ScreenViewEvent("Filter History"));
        }
    }
}
