package navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.browse.filter.FilteredBrowseFragment;

/**
 * Builds the screens that deep links open.
 */
public abstract class FragmentFactory {

    /**
     * The list of a filter group with the filters the link set.
     *
     * @param filterName  the title of the list, e.g. the description of the first filter set
     * @param filterGroup the filter group, e.g. "__Movie_Browse_Genre_Group__"
     */
    public static Fragment newFilteredBrowse(String filterName, String filterGroup) {
        Bundle args = new Bundle();
        args.putString("filter_name", filterName);
        args.putString("filterGroup", filterGroup);
        Fragment fragment = new FilteredBrowseFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
