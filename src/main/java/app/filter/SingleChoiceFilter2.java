/*
 * Base for filters that let the user pick one item in a dialog. show() loads the values string,
 * records the position of the selected item and builds a list of labels. It then lets the
 * subclass's configureDialog fill the AlertDialog.Builder, and finally creates, registers and
 * shows the dialog. getSelectedValues maps selectedIndex back to a single item value.
 */
package app.filter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;

import app.ads2.InstanceIdHolder;
import app.filter2.FilterLoadTask;
import app.filter2.FilterOption;

import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class SingleChoiceFilter2 extends FilterView {

    public final ArrayList<String> selectedValues = new ArrayList<>();

    /**
     * Position in items, kept between calls; a show() that finds no selected item leaves the
     * earlier value, which is 0 on a fresh instance.
     */
    public int selectedIndex;

    public SingleChoiceFilter2(LinkedList<FilterOption> items, int defaultValue, String filterName, String label) {
        super(items, defaultValue, filterName, label);
        e_2.p(filterName, "filterName");
        e_2.p(items, "items");
        e_2.p(label, "label");
    }

    public abstract void configureDialog(AlertDialog.Builder builder, FilterLoadTask callback, ArrayList<String> valueList);

    @Override
    public final void show(FragmentActivity context, String values, FilterLoadTask callback) {
        e_2.p(context, "context");
        e_2.p(values, "values");
        super.show(context, values, callback);
        applyValues(values);

        ArrayList<String> valueList = new ArrayList<>(items.size());
        int index = 0;
        for (FilterOption item : items) {
            if (item.selected) {
                // A later selected item overwrites an earlier one, so the last selected item wins.
                selectedIndex = index;
            }
            valueList.add(item.label);
            index++;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog).setTitle(title);
        e_2.o(builder, "builder");
        configureDialog(builder, callback, valueList);
        dialog = builder.create();
        InstanceIdHolder.instance.register(dialog, this, dialogListener);
        dialog.show();
    }

    @Override
    public final List<String> getSelectedValues() {
        // The same backing list is cleared and refilled on each call, and the return value is a
        // read-only view of it, so a list returned earlier changes with the next call.
        selectedValues.clear();
        // An empty items list or a negative index gives an empty result.
        if (!items.isEmpty() && selectedIndex >= 0) {
            selectedValues.add(items.get(selectedIndex).value);
        }
        return Collections.unmodifiableList(selectedValues);
    }
}
