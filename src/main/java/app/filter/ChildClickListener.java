/*
 * When a child row is tapped, flips that child's checked state in the owning MultiChoiceFilter and
 * asks the adapter to bind its rows again so the check mark updates.
 */
package app.filter;

import android.view.View;
import android.widget.ExpandableListView;

import com.bumptech.glide.e_2;

public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    public final MultiChoiceFilter owner;
    public final CheckedExpandableAdapter adapter;

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        MultiChoiceFilter multiChoiceFilter = owner;
        CheckedExpandableAdapter checkedExpandableAdapter = adapter;
        e_2.p(multiChoiceFilter, "this$0");
        e_2.p(checkedExpandableAdapter, "$categoryAdapter");
        // A missing key reads as false, so the first tap on a child checks it and the second tap
        // clears it.
        multiChoiceFilter.itemCheckedStates.put(childPosition, !multiChoiceFilter.itemCheckedStates.get(childPosition));
        checkedExpandableAdapter.notifyDataSetChanged();
        // Returning false leaves the click unconsumed, so the list view's default handling still
        // runs.
        return false;
    }

    public ChildClickListener(MultiChoiceFilter multiChoiceFilter, CheckedExpandableAdapter checkedExpandableAdapter) {
        owner = multiChoiceFilter;
        adapter = checkedExpandableAdapter;
    }
}
