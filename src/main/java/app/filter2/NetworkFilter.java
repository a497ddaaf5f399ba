/*
 * Multi-choice filter over TV networks under the "network" key. Its option list is static and
 * shared. The constructor refreshes that list from a Networks source while holding the list's
 * lock. refreshOptions rebuilds the list only when the count, or a name at some position, differs.
 * Mode 0 with an empty value is the default.
 */
package app.filter2;

import android.os.Parcelable;

import app.filter.FilterView;
import app.filter.MultiChoiceFilter;

import com.welvibex.android.model.configuration.Network;
import com.welvibex.android.model.configuration.Networks;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class NetworkFilter extends Filter
{
    public static final LinkedList options = new LinkedList();
    public static final Parcelable.Creator<NetworkFilter> CREATOR =
            new android.support.v4.media.ItemListener(25);

    public NetworkFilter(final Networks dataSource)
    {
        // The lock covers the whole refresh, so two filters constructed at once cannot interleave
        // clear and add calls on the shared list.
        synchronized (options) {
            refreshOptions(dataSource);
        }
    }

    /**
     * Clears the list and refills it in the order of dataSource.getNetwork(), one option per
     * network with its name as label and its id as value.
     */
    public static void updateOptions(Networks dataSource) {
        LinkedList options = NetworkFilter.options;
        List<Network> newOptions = dataSource.getNetwork();

        if (options != null) {
            options.clear();
            for (Network network : newOptions) {
                options.add(new FilterOption(network.getName(), network.getId(), false));
            }
        }
    }

    /**
     * Example: options [ABC, NBC] against networks [ABC, NBC, FOX] differ in count and are
     * rebuilt, while [ABC, NBC] against [ABC, NBC] are left as they are. Ids are not compared.
     */
    public static void refreshOptions(Networks dataSource) {
        LinkedList options = NetworkFilter.options;
        List<Network> newOptions = dataSource.getNetwork();

        if (options != null) {
            if (newOptions.size() != options.size()) {
                updateOptions(dataSource);
            } else {
                final Iterator networkIt = newOptions.iterator();
                final Iterator optionsIt = options.iterator();
                while (networkIt.hasNext() && optionsIt.hasNext()) {
                    final FilterOption opt = (FilterOption) optionsIt.next();
                    final Network network = (Network) networkIt.next();
                    if (!opt.label.equals(network.getName())) {
                        updateOptions(dataSource);
                        return;
                    }
                }
                if (networkIt.hasNext() || optionsIt.hasNext()) {
                    updateOptions(dataSource);
                }
            }
        }
    }

    @Override
    public FilterView createPicker(MediaType type) {
        return new MultiChoiceFilter(options, mode, "network", "Network");
    }

    @Override
    public List getOptions() {
        return options;
    }

    @Override
    public String describeSelection() {
        return summarize("CBS");
    }

    @Override
    public String getKey() {
        return "network";
    }

    @Override
    public String getTitle() {
        return "Network";
    }

    @Override
    public boolean isDefault() {
        return mode == 0 && "".equals(value);
    }

    @Override
    public void reset() {
        dirty = false;
        mode = 0;
        value = "";
    }
}
