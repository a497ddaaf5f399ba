/*
 * Reacts to a filter value changing in the settings list, but only while the owning fragment is
 * attached and active. It sends an analytics event, refreshes that filter's row in the fragment's
 * adapter, and posts a FilterChangedEvent on the default EventBus. The label given at construction
 * is the value the filter held before its picker opened.
 */
package app.browse.filter;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AnalyticsTracker;
import app.events.FilterChangedEvent;
import app.filter2.Filter;
import app.strings.StringHelper;

import com.welvibex.android.data.storage.StorageHolder;

import org.greenrobot.eventbus.EventBus;

public final class FilterChangeListener {
    public final FilterSettingsFragment fragment;
    public final String label;

    public FilterChangeListener(FilterSettingsFragment filterSettingsFragment, String str) {
        this.fragment = filterSettingsFragment;
        this.label = str;
    }

    public final void onFilterChanged(Filter filter) {
        com.bumptech.glide.e_2.p(filter, "filter");
        FilterSettingsFragment filterSettingsFragment = this.fragment;
        if (filterSettingsFragment.isAttachedAndActive()) {
            // A filter that needs a signed-in user opens its required reference screen when nobody
            // is logged in, and processing goes on, so the event, the row refresh and the bus post
            // still happen.
            if (filter.requiresLogin() && !StorageHolder.INSTANCE.isLoggedIn()) {
                filterSettingsFragment.getMainActivity().openReferenceFragment(filter.getRequiredReference(), null, "Filter", false, null);
            }
            String selectedValue = filter.getSelectedValue();
            // The change text is built from the old value, " to " and the new one, for example "A
            // to B".
            String change = androidx.fragment.app.e_2.k(new StringBuilder(), this.label, " to ", selectedValue);
            AnalyticsTracker.sendGaEvent("Filter Bar", null, StringHelper.concat(filter.getKey(), " Changed"), change, StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0);
            FilterSettingsAdapter filterSettingsAdapter = filterSettingsFragment.adapter;
            com.bumptech.glide.e_2.m(filterSettingsAdapter);
            // indexOf matches by equals; -1 means the filter is not listed, which is logged
            // instead of refreshing a row, and the bus post below runs either way.
            int iIndexOf = filterSettingsAdapter.adapterItems.indexOf(filter);
            if (iIndexOf >= 0) {
                RecyclerView.Adapter adapter = filterSettingsFragment.adapter;
                com.bumptech.glide.e_2.m(adapter);
                adapter.notifyItemChanged(iIndexOf);
            } else {
                AnalyticsTracker.logMessage("Filter " + filter.getKey() + " is not in adapter");
            }
            EventBus.getDefault().post(new FilterChangedEvent());
        }
    }
}
