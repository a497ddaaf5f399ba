/*
 * Watches a ViewPager2 and calls the host fragment's showCoachMark while page 0 rests at zero
 * scroll offset and the coach_installed_tab preference reads false. Scroll-state and selection
 * events are ignored, and this class never writes that preference.
 */
package app.appmanager;

import androidx.viewpager2.widget.ViewPager2;

import com.welvibex.android.data.storage.LocalPrefsHolder;

public final class TabPageCallback extends ViewPager2.OnPageChangeCallback {
    public final AppManagerFragment host;

    public TabPageCallback(AppManagerFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // first page settled and the coach mark flag not set yet
        if (!LocalPrefsHolder.instance.getPrefBoolean("coach_installed_tab")
            && position == 0
            && 0f == positionOffset) {

            host.showCoachMark();
        }
    }

    @Override
    public void onPageSelected(int position) {}
}
