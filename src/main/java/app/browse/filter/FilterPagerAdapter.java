/*
 * Supplies the two pages of the filter pager. Position 0 is a FilterSettingsFragment and every
 * other position is a FilterHistoryFragment, each given the filter group name in its arguments.
 * getItemCount fixes the pager at two pages, which matches FilterPageListener treating page 0 as
 * settings.
 */
package app.browse.filter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class FilterPagerAdapter extends FragmentStateAdapter {
    public final String filterGroupName;
    public final boolean fromBrowseSections;

    public FilterPagerAdapter(Fragment fragment, String str, boolean z) {
        super(fragment);
        com.bumptech.glide.e_2.p(fragment, "fragment");
        this.filterGroupName = str;
        this.fromBrowseSections = z;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public Fragment createFragment(int i) {
        Fragment filterHistoryFragment;
        String str = this.filterGroupName;
        if (i == 0) {
            filterHistoryFragment = new FilterSettingsFragment();
            int i2 = FilterSettingsFragment.INITIAL_STATE;
            com.bumptech.glide.e_2.p(str, "filterGroupName");
            // Values go in the arguments bundle, which the fragment framework restores when it
            // recreates the fragment; only the settings page gets from_browse_sections.
            Bundle bundle = new Bundle();
            bundle.putString("filterGroup", str);
            bundle.putBoolean("from_browse_sections", fromBrowseSections);
            filterHistoryFragment.setArguments(bundle);
        } else {
            filterHistoryFragment = new FilterHistoryFragment();
            int i3 = FilterHistoryFragment.INITIAL_STATE;
            com.bumptech.glide.e_2.p(str, "filterGroupName");
            Bundle bundle2 = new Bundle();
            bundle2.putString("filterGroup", str);
            filterHistoryFragment.setArguments(bundle2);
        }
        return filterHistoryFragment;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public int getItemCount() {
        return 2;
    }
}
