/*
 * Runs when a browse section page is selected. It logs a screen view and an analytics event named
 * after the section's title, stores the index in the browse view model, and posts a
 * SectionSelectedEvent carrying the pager adapter's unique location name. Browse data must already
 * be loaded and the adapter set before pages change.
 */
package app.browse;

import androidx.viewpager2.widget.ViewPager2;

import app.ads2.AnalyticsTracker;

import com.welvibex.android.model.browse.Browse;
import com.welvibex.android.model.browse.Section;

public final class SectionPageChangeListener extends ViewPager2.OnPageChangeCallback {
	public final BrowseFragment2 owner;

	public SectionPageChangeListener(BrowseFragment2 browseFragment2) {
		super();
		this.owner = browseFragment2;
	}

	@Override
	public final void onPageSelected(int position) {
		BrowseFragment2 browseFragment2 = owner;
		Object browseData = browseFragment2.getBrowseViewModel().getBrowseData().getValue();
		com.bumptech.glide.e_2.m(browseData);
		// The position indexes the section list directly, so the list must have more than position
		// entries.
		Section section = (Section) ((Browse) browseData).getSection().get(position);
		String sectionTitle = section.getTitle();
		// The title appears twice in the screen name, for example "Browse Drama: Drama".
		AnalyticsTracker.sendScreenView("Browse " + sectionTitle + ": " + sectionTitle, null);
		AnalyticsTracker.sendGaEvent("Browse " + sectionTitle, null, "Browse Section Position Loaded: " + position, sectionTitle, 0);
		browseFragment2.getBrowseViewModel().setCurrentSectionIndex(position);
		org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
		BrowsePagerAdapter adapter = browseFragment2.adapter;
		com.bumptech.glide.e_2.m(adapter);
		String sectionName = adapter.getUniqueLocationName(position);
		eventBus.post(new app.events.SectionSelectedEvent(sectionName));
	}
}
