/*
 * Reacts to tab page changes in MainTabsFragment. It updates the toolbar shadow, posts a
 * TabChangeEvent with the tab's name, and records the new index in the fragment's currentTab.
 */
package app.ui2;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.welvibex.android.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import r3.TabChangeEvent;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final MainTabsFragment owner;

    public PageChangeListener(MainTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // No action.
    }

    @Override
    public final void onPageSelected(int index) {
        final MainTabsFragment frag = owner;
        // A selection made while the fragment is not attached and active is dropped, including the
        // currentTab update.
        if (!frag.isAttachedAndActive()) {
            return;
        }
        final MainActivity actv = frag.getMainActivity();
        if (actv.getToolbar() != null) {
            actv.binding.toolbarShadow.setVisibility((index == 0) ? View.GONE : View.VISIBLE);
        }
        // Indexes outside 0 to 2 post no event but are still stored.
        switch (index) {
            case 0:
                EventBus.getDefault().post(new TabChangeEvent("App Manager"));
                break;
            case 1:
                EventBus.getDefault().post(new TabChangeEvent("Top Picks"));
                break;
            case 2:
                EventBus.getDefault().post(new TabChangeEvent("Watchlist"));
                break;
        }
        // Keeps currentTab in step, so the saved state and the onResume analytics refer to the tab
        // on screen.
        frag.currentTab = index;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // No action.
    }
}
