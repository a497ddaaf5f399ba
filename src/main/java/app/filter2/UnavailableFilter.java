/*
 * Filter under the "unavailable" key with no picker and three options: Yes, No and Custom. Its
 * value holds "1", "0" or the given Custom text, and it defaults to "1".
 */
package app.filter2;

import android.os.Parcelable;

import app.filter.FilterView;

import java.util.LinkedList;
import java.util.List;

public final class UnavailableFilter extends Filter {
    public static final LinkedList options = new LinkedList();
    public static final Parcelable.Creator<UnavailableFilter> CREATOR =
            new android.support.v4.media.ItemListener(19);

    public UnavailableFilter() {
        synchronized (options) {
            if (options.size() == 0) {
                options.add(new FilterOption("Yes", "1", false));
                options.add(new FilterOption("No", "0", false));
                options.add(new FilterOption("Custom", "Custom", false));
            }
        }
        mode = 1;
    }

    /**
     * Always returns "yes", whatever value holds, so while this filter is not dirty it adds
     * unavailable=yes to getParams.
     */
    @Override
    public String getSelectedValue() {
        return "yes";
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
    public String getKey() {
        return "unavailable";
    }

    @Override
    public String getTitle() {
        return "Hide unavailable";
    }

    @Override
    public boolean isDefault() {
        return mode == 1 && "1".equals(value);
    }

    @Override
    public void reset() {
        dirty = false;
        mode = 1;
        value = "1";
    }

    /**
     * Any case of "custom" is stored as given, any case of "yes" becomes "1", and everything else
     * becomes "0". Unlike BooleanFilter.setValue, this leaves dirty unchanged.
     */
    @Override
    public void setValue(String str) {
        if (str.equalsIgnoreCase("Custom")) {
            value = str;
        } else if (!str.equalsIgnoreCase("YES") && !str.equalsIgnoreCase("Yes")) {
            value = "0";
        } else {
            value = "1";
        }
    }
}
