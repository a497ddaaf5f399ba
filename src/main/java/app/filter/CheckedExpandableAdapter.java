/*
 * Shows group and child rows of an expandable list as checkable text views, taking each row's
 * check mark from two sparse boolean arrays that the caller owns and changes. getGroupView and
 * getChildView hand off to bindGroupView and bindChildView. Those let the
 * SimpleExpandableListAdapter base inflate or reuse the row, then set the check from groupStates
 * by group position or from childStates by child position. Child rows are then passed to the
 * owning MultiChoiceFilter for further binding. After changing either array, callers must call
 * notifyDataSetChanged so that visible rows are bound again.
 */
package app.filter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SimpleExpandableListAdapter;

import com.bumptech.glide.e_2;
import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

import java.util.List;

public final class CheckedExpandableAdapter extends SimpleExpandableListAdapter {
    /**
     * Keyed by child position only, not by group, so the same child index in different groups
     * shares one checked state.
     */
    public final SparseBooleanArray childStates;
    public final SparseBooleanArray groupStates;
    public final MultiChoiceFilter owner;

    public CheckedExpandableAdapter(List groupData, String[] groupFrom, int[] groupTo, List childData, String[] childFrom, int[] childTo, MultiChoiceFilter multiChoiceFilter, Context context, int childLayout, SparseBooleanArray groupStates, SparseBooleanArray childStates) {
        // Group rows use the single-choice dialog layout, while child rows use childLayout whether
        // they are the last child or not.
        super(context, groupData, R.layout.select_dialog_singlechoice, R.layout.select_dialog_singlechoice, groupFrom, groupTo, childData, childLayout, childLayout, childFrom, childTo);
        owner = multiChoiceFilter;
        e_2.o(context, "context");
        e_2.p(groupStates, "groupStates");
        e_2.p(childStates, "childStates");
        this.groupStates = groupStates;
        this.childStates = childStates;
        // The preferred item height is resolved here but not kept.
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.listPreferredItemHeightSmall, typedValue, true)) {
            typedValue.getDimension(Application.instance.getResources().getDisplayMetrics());
        } else {
            float density = Application.instance.getResources().getDisplayMetrics().density;
        }
    }

    public final View bindChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        e_2.p(parent, "parent");
        // The base adapter creates or reuses the view and fills its text columns; text1 in the
        // child layout must be a CheckedTextView or the cast below fails.
        View childView = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        CheckedTextView checkedTextView = (CheckedTextView) childView.findViewById(android.R.id.text1);
        checkedTextView.setChecked(childStates.get(childPosition));
        checkedTextView.setMinHeight(checkedTextView.getMinHeight());
        return childView;
    }

    public final View bindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        e_2.p(parent, "parent");
        View groupView = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        ((CheckedTextView) groupView.findViewById(android.R.id.text1)).setChecked(groupStates.get(groupPosition));
        return groupView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        e_2.p(parent, "parent");
        View childView = bindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        // The owner binds after the check state is set, so it works on a view whose check mark is
        // already final.
        owner.onBindView(childView, childPosition);
        return childView;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bindGroupView(groupPosition, isExpanded, convertView, parent);
    }
}
