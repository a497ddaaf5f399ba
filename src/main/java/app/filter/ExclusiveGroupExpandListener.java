/*
 * Keeps at most one group of an expandable list open: when a group expands, the group that
 * expanded before it is collapsed. Tracking starts from the filter's selectedGroup.
 */
package app.filter;

import android.widget.ExpandableListView;

public final class ExclusiveGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final ExpandableListView listView;
    public int lastExpandedGroup;

    @Override
    public final void onGroupExpand(int groupPosition) {
        ExpandableListView expandableListView = listView;
        int previousGroup = lastExpandedGroup;
        // Skips the collapse when the same group expands again, so the group that just opened
        // stays open.
        if (groupPosition != previousGroup) {
            expandableListView.collapseGroup(previousGroup);
        }
        lastExpandedGroup = groupPosition;
    }

    public ExclusiveGroupExpandListener(MultiChoiceFilter multiChoiceFilter, ExpandableListView expandableListView) {
        listView = expandableListView;
        lastExpandedGroup = multiChoiceFilter.selectedGroup;
    }
}
