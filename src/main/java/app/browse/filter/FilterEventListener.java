/*
 * Handles a tap on a filter row: while the fragment is attached and active it logs the press, then
 * opens the filter's option picker with a FilterChangeListener and keeps the picker in the
 * fragment's activePicker field.
 */
package app.browse.filter;

import app.ads2.AnalyticsTracker;
import app.filter2.Filter;
import app.filter2.MediaType;
import app.strings.StringHelper;

import com.welvibex.android.data.storage.StorageHolder;

public final class FilterEventListener {
    public final FilterSettingsFragment fragment;

    public FilterEventListener(FilterSettingsFragment filterSettingsFragment) {
        this.fragment = filterSettingsFragment;
    }

    public final void onFilterPressed(Filter filter) {
        FilterSettingsFragment filterSettingsFragment = this.fragment;
        if (filterSettingsFragment.isAttachedAndActive()) {
            AnalyticsTracker.sendGaEvent("Filter Bar", null, StringHelper.concat(filter.getKey(), " Pressed"), "", StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0);
            // Read before the picker opens so that FilterChangeListener can report the old value
            // next to the new one.
            String selectedValue = filter.getSelectedValue();
            String str = filterSettingsFragment.filterGroupName;
            if (str == null) {
                com.bumptech.glide.e_2.W("filterGroupName");
                throw null;
            }
            // The picker gets movie when the first check on the group name passes, show when the
            // second does, and any otherwise.
            MediaType mediaType = com.bumptech.glide.c_2.p(str) ? MediaType.movie : com.bumptech.glide.c_2.q(str) ? MediaType.show : MediaType.any;
            filterSettingsFragment.activePicker = filter.loadOptions(filterSettingsFragment.requireActivity(), mediaType, new FilterChangeListener(filterSettingsFragment, selectedValue));
        }
    }
}
