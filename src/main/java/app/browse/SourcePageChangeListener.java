/*
 * Keeps the sources fragment's selected tab in step with the pager and broadcasts a
 * SectionSelectedEvent naming the newly selected page. Scroll and scroll-state callbacks are
 * deliberately empty.
 */
package app.browse;

import androidx.viewpager2.widget.ViewPager2;

public final class SourcePageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final SourcesFragment owner;

    public SourcePageChangeListener(SourcesFragment sourceBrowseFragment) {
        this.owner = sourceBrowseFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        SourcesFragment sourceBrowseFragment = owner;
        // The tab index is stored before the event is posted, so listeners reacting to the event
        // see the new selection.
        sourceBrowseFragment.selectedTab = position;
        org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
        SourcePagerAdapter sourcePagerAdapter = sourceBrowseFragment.pagerAdapter;
        com.bumptech.glide.e_2.m(sourcePagerAdapter);
        String currentSection = sourcePagerAdapter.getUniqueLocationName(position);
        eventBus.post(new app.events.SectionSelectedEvent(currentSection));
    }
}
