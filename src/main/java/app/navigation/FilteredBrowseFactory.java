package app.navigation;

import android.os.Bundle;

import app.browse.filter.FilteredBrowseFragment;

/**
 * Builds the filtered list of a filter group, titled with the given name (the arguments
 * FilteredBrowseFragment reads).
 */
public final class FilteredBrowseFactory {

    private FilteredBrowseFactory() {
    }

    public static FilteredBrowseFragment create(String title, String filterGroupName) {
        Bundle arguments = new Bundle();
        arguments.putString("filter_name", title);
        arguments.putString("filterGroup", filterGroupName);
        FilteredBrowseFragment fragment = new FilteredBrowseFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
