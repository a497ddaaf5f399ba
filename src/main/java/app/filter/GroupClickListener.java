/*
 * Makes group rows behave as a single choice. Tapping a different group records it as the filter's
 * selectedGroup, leaves only that group checked and binds the adapter's rows again. Tapping the
 * group that is already selected consumes the click, so the list neither expands nor collapses it.
 */
package app.filter;

import android.view.View;
import android.widget.ExpandableListView;

import com.bumptech.glide.e_2;

public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final MultiChoiceFilter owner;
    public final CheckedExpandableAdapter adapter;

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        MultiChoiceFilter multiChoiceFilter = owner;
        CheckedExpandableAdapter checkedExpandableAdapter = adapter;
        e_2.p(multiChoiceFilter, "this$0");
        e_2.p(checkedExpandableAdapter, "$categoryAdapter");
        boolean handled = true;
        if (groupPosition != multiChoiceFilter.selectedGroup) {
            multiChoiceFilter.selectedGroup = groupPosition;
            // Because the array was just cleared, every key reads false, so the put below always
            // stores true for the tapped group.
            multiChoiceFilter.groupCheckedStates.clear();
            multiChoiceFilter.groupCheckedStates.put(groupPosition, !multiChoiceFilter.groupCheckedStates.get(groupPosition));
            checkedExpandableAdapter.notifyDataSetChanged();
            // Returning false lets the list view run its default handling, which expands the newly
            // chosen group.
            handled = false;
        }
        return handled;
    }

    public GroupClickListener(MultiChoiceFilter multiChoiceFilter, CheckedExpandableAdapter checkedExpandableAdapter) {
        owner = multiChoiceFilter;
        adapter = checkedExpandableAdapter;
    }
}
