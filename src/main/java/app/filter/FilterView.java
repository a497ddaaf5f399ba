package app.filter;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import app.ads2.AnalyticsTracker;
import app.filter2.FilterLoadTask;
import app.filter2.FilterOption;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Base of the option pickers a filter opens (Filter.createPicker). A picker works on its own copies
 * of the filter's options, shows them in a dialog, and reports the choice through the
 * FilterLoadTask it was shown with: onApply on OK, onDismiss when the dialog closes.
 */
public abstract class FilterView {

    public final LinkedList<FilterOption> items;

    /**
     * The filter's key, such as "genre"; the analytics events name the picker by it.
     */
    public final String kind;

    public final String title;

    /**
     * The option group in use ("Any" or "Custom" for the grouped pickers); it starts as the
     * filter's mode.
     */
    public int selectedGroup;

    public AppCompatDialog dialog;

    public DialogInterface.OnClickListener cancelListener;

    public DialogInterface.OnDismissListener dialogListener;

    public FilterView(List items, int defaultValue, String filterName, String label) {
        this.items = new LinkedList<>();
        for (Object item : items) {
            this.items.add((FilterOption) ((FilterOption) item).clone());
        }
        this.selectedGroup = defaultValue;
        this.kind = filterName;
        this.title = label;
    }

    /**
     * Sets up the listeners every picker dialog uses; subclasses build and show the dialog after
     * calling this.
     */
    public void show(FragmentActivity context, String values, FilterLoadTask callback) {
        cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                AnalyticsTracker.sendGaEvent("FilterDialog", null, "Cancel", kind, 0);
            }
        };
        dialogListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callback.onDismiss();
            }
        };
    }

    /**
     * Checks exactly the options whose values are in the comma-separated list.
     */
    public void applyValues(String values) {
        List<String> selected = Arrays.asList(values.trim().split("\\s*,\\s*"));
        for (FilterOption item : items) {
            item.selected = selected.contains(item.value);
        }
    }

    public abstract List<String> getSelectedValues();

    public int countSelected() {
        return getSelectedValues().size();
    }

    /**
     * The mode a confirmed choice gives the filter: 1 when something is chosen, 0 ("any") when
     * not. Grouped pickers answer with their group.
     */
    public int getDefaultIndex() {
        return countSelected() > 0 ? 1 : 0;
    }

    public int getSelectedMode() {
        return getDefaultIndex();
    }

    /**
     * Whether OK needs at least one checked option.
     */
    public boolean requiresSelection() {
        return false;
    }
}
