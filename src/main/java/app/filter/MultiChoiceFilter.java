/*
 * Shows a filter as a dialog with a two-level checkable list and reports which options are left
 * checked. show() first loads the incoming values string through applyValues, then builds and
 * shows the dialog, then fills an expandable list. The list's groups come from getOptions(), and
 * its children are the filter's items, placed only under the last group. The two
 * SparseBooleanArray fields hold the checked state of groups and of children. The adapter and
 * click listeners get these same instances, and getSelectedValues reads the child array
 * afterwards.
 */
package app.filter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;

import app.ads2.InstanceIdHolder;
import app.filter2.FilterLoadTask;
import app.filter2.FilterOption;

import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiChoiceFilter extends FilterView {

    /**
     * Keys are positions: a group index in the first array and an index into items in the second,
     * so key k of itemCheckedStates belongs to items.get(k).
     */
    public final SparseBooleanArray groupCheckedStates = new SparseBooleanArray(), itemCheckedStates = new SparseBooleanArray();

    public MultiChoiceFilter(List<FilterOption> items, int defaultValue, String filterName, String label) {
        super(items, defaultValue, filterName, label);
        e_2.p(items, "items");
        e_2.p(label, "label");
    }

    @Override
    public final void show(FragmentActivity context, String values, FilterLoadTask callback) {
        e_2.p(context, "context");
        e_2.p(values, "values");
        super.show(context, values, callback);
        applyValues(values);
        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.filter_multiple, null, false);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.Dialog)
                .setTitle(title)
                .setView(dialogView)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogClickListener(this, context, callback, 0))
                .setNegativeButton(R.string.cancel, cancelListener)
                .create();
        InstanceIdHolder.instance.register(dialog, this, dialogListener);
        dialog.show();
        this.dialog = dialog;
        List<Map<String, String>> groupData = new ArrayList<>();
        List<List<Map<String, String>>> childData = new ArrayList<>();
        final int groupLen = getOptions().length;
        for (int i = 0; i < groupLen; ++i) {
            // Only the group equal to the inherited selectedGroup is checked; with the default
            // options and selectedGroup 1, "Any" gets false and "Custom" gets true.
            groupCheckedStates.put(i, i == selectedGroup);
            Map<String, String> groupItem = new HashMap<>();
            groupItem.put("category", getOptions()[i]);
            groupData.add(groupItem);
            List<Map<String, String>> itemList = new ArrayList<>();
            // Children go only under the last group, so every earlier group gets an empty child
            // list; with {"Any", "Custom"} the items appear under "Custom".
            if (i == getOptions().length - 1) {
                int k = 0;
                for (FilterOption item : items) {
                    Map<String, String> curChildMap = new HashMap<>();
                    curChildMap.put("item", item.label);
                    itemList.add(curChildMap);
                    // k advances in the same order as items, which keeps each key equal to the
                    // item's list index that getSelectedValues relies on.
                    itemCheckedStates.put(k, item.selected);
                    ++k;
                }
            }
            childData.add(itemList);
        }

        String[] groupFrom = {"category"};
        int[] groupTo = {android.R.id.text1};
        String[] childFrom = {"item"};
        int[] childTo = {android.R.id.text1};
        Context context1 = dialog.getContext();
        int layoutResId = getLayoutResId();
        CheckedExpandableAdapter mAdapter = new CheckedExpandableAdapter(groupData,
                groupFrom, groupTo,
                childData, childFrom, childTo,
                this, context1, layoutResId,
                groupCheckedStates, itemCheckedStates);

        ExpandableListView listView = dialogView.findViewById(R.id.filterListView);
        listView.setAdapter(mAdapter);
        // Opens the group that was marked checked above, so its children are visible when the list
        // first appears.
        listView.expandGroup(selectedGroup);
        listView.setOnChildClickListener(new ChildClickListener(this, mAdapter));
        listView.setOnGroupClickListener(new GroupClickListener(this, mAdapter));
        listView.setOnGroupExpandListener(new ExclusiveGroupExpandListener(this, listView));
    }

    /**
     * Returns a new array on each call; subclasses can override it, and whatever entry comes last
     * becomes the parent of the items.
     */
    public String[] getOptions() {
        return new String[]{"Any", "Custom"};
    }

    @Override
    public final List<String> getSelectedValues() {
        List<String> result = new ArrayList<>();
        for (int i = 0, j = items.size(); i < j; ++i) {
            // SparseBooleanArray.get returns false for a missing key, so an item with no stored
            // state counts as unchecked; items A, B, C with states true, false, true give
            // [A.value, C.value].
            if (itemCheckedStates.get(i)) {
                result.add(items.get(i).value);
            }
        }
        return result;
    }

    public void onBindView(View container, int index) {

    }

    /**
     * Child row layout passed to CheckedExpandableAdapter; subclasses can override it to change
     * the row view.
     */
    public int getLayoutResId() {
        return R.layout.filter_select_multi_choice;
    }

    @Override
    public final int getDefaultIndex() {
        return this.selectedGroup;
    }
}
