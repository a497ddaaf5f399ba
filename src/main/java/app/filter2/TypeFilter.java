/*
 * Single-choice picker filter under the "type" key that chooses between movies and shows. Its two
 * options are built once into a shared list. The default state is mode 1 with an empty value,
 * which reset restores.
 */
package app.filter2;

import android.os.Parcelable;

import app.filter.FilterView;
import app.filter.PickerFilter;

import java.util.LinkedList;
import java.util.List;

public final class TypeFilter extends Filter {
    public static final LinkedList options = new LinkedList();
    public static final Parcelable.Creator<TypeFilter> CREATOR =
            new FilterCreator(6);

    public TypeFilter() {
        // Locking and checking for an empty list ensures that the first constructions add the two
        // options only once.
        synchronized (options) {
            if (options.isEmpty()) {
                options.add(new FilterOption("Movie", "movie", false));
                options.add(new FilterOption("Show", "show", false));
            }
        }
        // Mode 1 is the state isDefault checks for.
        mode = 1;
    }

    @Override
    public FilterView createPicker(MediaType type) {
        return new PickerFilter("type", mode, options, "Type", "type");
    }

    @Override
    public List getOptions() {
        return options;
    }

    @Override
    public String getKey() {
        return "type";
    }

    @Override
    public String getTitle() {
        return "Type";
    }

    @Override
    public boolean isDefault() {
        return mode == 1 && "".equals(value);
    }

    @Override
    public void reset() {
        dirty = false;
        mode = 1;
        value = "";
    }
}
