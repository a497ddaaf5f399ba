/*
 * Multi-choice filter over six MPAA ratings under the "mpaa_rating" key. The options are built
 * once into a list shared by every instance. Mode 0 with an empty value is its default state.
 */
package app.filter2;

import android.os.Parcelable;

import app.filter.FilterView;
import app.filter.MultiChoiceFilter;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

import java.util.LinkedList;
import java.util.List;

public final class MpaaRatingFilter extends Filter {
    public static final LinkedList options = new LinkedList();
    public static final Parcelable.Creator<MpaaRatingFilter> CREATOR =
            new android.support.v4.media.ItemListener(22);

    public MpaaRatingFilter() {

        // Locking and checking the size ensures that concurrent first constructions add the six
        // ratings only once.
        synchronized (options) {
            if (options.size() == 0) {
                // The first argument is the label shown to the user, and the lowercase second
                // argument is the option's value.
                options.add(new FilterOption("G", "g", false));
                options.add(new FilterOption("PG", "pg", false));
                options.add(new FilterOption("PG-13", "pg-13", false));
                options.add(new FilterOption("R", "r", false));
                options.add(new FilterOption("NC-17", "nc-17", false));
                options.add(new FilterOption("NR", "nr", false));
            }
        }
    }

    @Override
    public FilterView createPicker(MediaType type) {
        return new MultiChoiceFilter(options, mode, "mpaa_rating", getTitle());
    }

    @Override
    public List getOptions() {
        return options;
    }

    @Override
    public String getKey() {
        return "mpaa_rating";
    }

    @Override
    public String getTitle() {
        return Application.instance.getString(R.string.filter_name_mpaa_rating);
    }

    @Override
    public boolean isDefault() {
        return mode == 0 && "".equals(value);
    }

    @Override
    public void reset() {
        // reset clears dirty, so a reset filter counts in getParams again.
        dirty = false;
        mode = 0;
        value = "";
    }
}
