/*
 * Base for yes/no filters: every instance shares one static option list and keeps its state in
 * value as "1" or "0". A call to loadOptions flips the value and notifies the listener instead of
 * returning a picker. setValue maps incoming query text onto the same two values.
 */
package app.filter2;

import androidx.fragment.app.FragmentActivity;

import app.browse.filter.FilterChangeListener;
import app.filter.FilterView;

import java.util.LinkedList;
import java.util.List;

public abstract class BooleanFilter extends Filter {
    /**
     * Shared by every subclass, and filled once by the first constructor call under the list's own
     * lock.
     */
    public static final LinkedList options = new LinkedList();

    public BooleanFilter() {
        synchronized (options) {
            if (options.size() == 0) {
                options.add(new FilterOption("Yes", "1", false));
                options.add(new FilterOption("No", "0", false));
            }
        }
        mode = 1;
    }

    @Override
    public FilterView loadOptions(FragmentActivity activity, MediaType type,
                                  FilterChangeListener listener) {
        synchronized (lock) {
            // Anything other than "0" becomes "0", and only "0" becomes "1", so repeated calls
            // alternate between the two.
            if (!value.equals("0")) {
                value = "0";
            } else {
                value = "1";
            }
        }
        // The listener is called after the lock is released, so it can read the new value without
        // waiting on this filter.
        listener.onFilterChanged(this);
        return null;
    }

    @Override
    public FilterView createPicker(MediaType type) {
        return null;
    }

    @Override
    public List getOptions() {
        return options;
    }

    @Override
    public boolean isDefault() {
        return mode == 1 && "0".equals(value);
    }

    @Override
    public void reset() {
        dirty = false;
        mode = 1;
        value = "0";
    }

    @Override
    public void setValue(String str) {
        if (!str.equalsIgnoreCase("YES") && !str.equals("1")) {
            value = "0";
        } else {
            value = "1";
        }
        dirty = false;
    }
}
