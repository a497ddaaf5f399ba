/*
 * Offers premiere-year choices from one shared static list and turns a comma-separated selection
 * into a short range label. The first constructor call fills the list under its lock with one
 * option per year from 1900 up to the year before the current one, then a final option labelled
 * Now with value present. describeSelection normalises the stored value, writes it back into
 * value, and scans the list in order to build a label from at most two selected options. isDefault
 * and reset treat 1900 together with present as the whole range.
 */
package app.filter2;

import android.os.Parcelable;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

import app.filter.FilterView;
import app.filter.YearRangeFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class PremiereYearFilter extends Filter {
    /**
     * Shared by every instance and filled once, so its first element is 1900 and its last is
     * present; isDefault relies on this.
     */
    public static final ArrayList premiereYears;
    public static final Parcelable.Creator<PremiereYearFilter> CREATOR = new android.support.v4.media.ItemListener(26);

    static {
        premiereYears = new ArrayList();
    }

    public PremiereYearFilter() {
        synchronized (premiereYears) {
            if (premiereYears.size() == 0) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // The loop stops before the current year, so that year has no numeric option.
                // present stands in for it, which is why describeSelection maps the current year
                // to present.
                for (int i = 1900; i < year; i = i + 1) {
                    String asString = Integer.toString(i);
                    premiereYears.add(new FilterOption(asString, asString, false));
                }
                premiereYears.add(new FilterOption("Now", "present", false));
            }
        }
        mode = 0;
    }

    @Override
    public final FilterView createPicker(MediaType mediaType) {
        return new YearRangeFilter(premiereYears, mode, getTitle());
    }

    @Override
    public final List getOptions() {
        return premiereYears;
    }

    @Override
    public final String describeSelection() {
        if (mode == 0) {
            return "Any";
        }
        StringBuilder sb = new StringBuilder(16);
        StringBuilder mergedRanges = new StringBuilder(16);
        // Arrays.asList gives a fixed-size list, which still allows the set calls below. Spaces
        // around commas are dropped, so "1900 , 1950" splits into 1900 and 1950.
        List selections = Arrays.asList(value.trim().split("\\s*,\\s*"));
        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        int i = 0;
        while (i < selections.size()) {
            if (currentYear.equals(selections.get(i))) {
                selections.set(i, "present");
            }
            i = i + 1;
        }
        Iterator iterator = selections.iterator();
        while (iterator.hasNext()) {
            String selection = (String) iterator.next();
            if (mergedRanges.length() > 0) {
                mergedRanges.append(",");
            }
            mergedRanges.append(selection);
        }
        // As a side effect, value is rewritten in normalised form: the current year is replaced by
        // present and items are joined without spaces.
        value = mergedRanges.toString();
        boolean isPresent = false;
        boolean isRange = false;
        synchronized (premiereYears) {
            Iterator iterator2 = premiereYears.iterator();
            // This is true only while the first option, 1900, is being checked, so isRange records
            // whether 1900 was selected.
            boolean isFirstSelected = true;
            boolean isRangeComplete = false;
            while (iterator2.hasNext()) {
                FilterOption option = (FilterOption) iterator2.next();
                isPresent = selections.contains(option.value);
                // the option after the range end is still checked before stopping
                if (isRangeComplete) {
                    break;
                }
                if (isPresent) {
                    if (isFirstSelected) {
                        isRange = true;
                    }
                    if (sb.length() > 0) {
                        sb.append(" ");
                        sb.append(Application.instance.getString(R.string.premiere_years_separator));
                        sb.append(" ");
                        sb.append(option.label);
                        // A second selected option ends the range, so any later selections never
                        // appear in the label.
                        isRangeComplete = true;
                    } else {
                        sb.append(option.label);
                    }
                }
                isFirstSelected = false;
            }
        }
        // isPresent holds the last option checked: present when the loop ran to the end, or the
        // option after the range end after a break. For 1900,present the loop ends on present, so
        // the result is Any. For 1900,1950 the loop breaks on the unselected 1951, giving 1900,
        // the resource separator, then 1950.
        if (isRange && isPresent) {
            return "Any";
        } else {
            return sb.toString();
        }
    }

    @Override
    public final String getKey() {
        return "year";
    }

    @Override
    public final String getTitle() {
        return Application.instance.getApplicationContext().getString(R.string.filter_name_premiere_date);
    }

    @Override
    public final boolean isDefault() {
        if (mode == 0) {
            return true;
        } else {
            List selections = Arrays.asList(this.value.trim().split("\\s*,\\s*"));
            ArrayList years = premiereYears;
            // This needs the list already filled by the constructor. A mode-1 value containing
            // both 1900 and present counts as default even if it holds other entries.
            return selections.contains(((FilterOption) years.get(0)).value) && selections.contains(((FilterOption) years.get(years.size() - 1)).value);
        }
    }

    @Override
    public final void reset() {
        dirty = false;
        mode = 0;
        value = "1900,present";
    }
}
