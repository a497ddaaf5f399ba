/*
 * Lists the filters of the settings page, one row per filter: a switch row for a BooleanFilter and
 * a value row for any other filter. setItems replaces the contents with the filters that pass
 * AnimationListener.PREDICATE. getItemViewType maps each filter to type 1 or 0, and
 * onCreateViewHolder and onBindViewHolder use the same numbers to build and fill the matching
 * holder. Both holder types send taps to the shared FilterEventListener.
 */
package app.browse.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.filter2.BooleanFilter;
import app.filter2.Filter;
import app.filter2.SourceFilter;
import app.ads2.AdapterNotifier;

import com.google.android.gms.internal.pal.v3_2;
import com.google.common.reflect.n0_2;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

public final class FilterSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FilterEventListener listener;
    public final ArrayList adapterItems;

    public FilterSettingsAdapter(FilterEventListener filterEventListener) {
        this.listener = filterEventListener;
        this.adapterItems = new ArrayList();
    }

    /**
     * The passed list is not kept: its items are copied in order, keeping only those the predicate
     * returns true for. For example, five filters of which three pass leave three rows.
     */
    public final void setItems(ArrayList arrayList) {
        ArrayList arrayList2 = this.adapterItems;
        AnimationListener prefilter = AnimationListener.PREDICATE;
        com.bumptech.glide.e_2.p(arrayList2, "adapterItems");
        // The old count is read before clearing so that both the old and the new size can be
        // handed to AdapterNotifier.notifyCountChanged.
        int size = arrayList2.size();
        arrayList2.clear();
        for (Object obj : arrayList) {
            if (((Boolean) prefilter.invoke(obj)).booleanValue()) {
                arrayList2.add(obj);
            }
        }
        AdapterNotifier.notifyCountChanged(this, size, arrayList2.size());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.adapterItems.size();
    }

    /**
     * Type 1 is a switch row for a BooleanFilter and type 0 a value row for every other filter;
     * onCreateViewHolder and onBindViewHolder must keep these numbers in step, and both throw on
     * any other type.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        Object obj = this.adapterItems.get(i);
        com.bumptech.glide.e_2.o(obj, "items[position]");
        if (((Filter) obj) instanceof BooleanFilter) {
            return 1;
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        com.bumptech.glide.e_2.p(viewHolder, "holder");
        Object obj = this.adapterItems.get(i);
        com.bumptech.glide.e_2.o(obj, "items[position]");
        Filter filter = (Filter) obj;
        int itemViewType = getItemViewType(i);
        if (itemViewType != 0) {
            if (itemViewType != 1) {
                throw new IllegalStateException("FilterSettingsAdapter.onBindViewHolder: unsupported view type");
            }
            FilterSwitchViewHolder filterSwitchViewHolder = (FilterSwitchViewHolder) viewHolder;
            filterSwitchViewHolder.filter = filter;
            filterSwitchViewHolder.label.setText(filter.getTitle());
            filterSwitchViewHolder.toggle.setChecked(com.bumptech.glide.e_2.j(filter.getSelectedValue(), "1"));
            return;
        }
        FilterValueViewHolder filterValueViewHolder = (FilterValueViewHolder) viewHolder;
        filterValueViewHolder.filter = filter;
        filterValueViewHolder.label.setText(filter.getTitle());
        filterValueViewHolder.value.setText(filter.describeSelection());
        // The edit button is shown only for a SourceFilter whose mode is 1.
        if ((filter instanceof SourceFilter) && filter.mode == 1) {
            filterValueViewHolder.editButton.setOnClickListener(new com.facebook.internal.h_2(this, 8));
            filterValueViewHolder.editButton.setVisibility(View.VISIBLE);
            return;
        }
        // Holders are recycled, so the listener and visibility are reset for every other filter;
        // INVISIBLE keeps the button's space in the row so the layout does not shift.
        filterValueViewHolder.editButton.setOnClickListener(null);
        filterValueViewHolder.editButton.setVisibility(View.INVISIBLE);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        com.bumptech.glide.e_2.p(viewGroup, "viewGroup");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        FilterEventListener filterEventListener = this.listener;
        if (i != 0) {
            if (i == 1) {
                View inflate = from.inflate(R.layout.filter_switch_item, viewGroup, false);
                // i2 starts as the label ID but becomes filter_switch when the switch is missing,
                // which is checked first, so the exception names whichever required view was not
                // found.
                int i2 = R.id.label;
                SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(inflate, R.id.filter_switch);
                if (switchCompat != null) {
                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.label);
                    if (textView != null) {
                        return new FilterSwitchViewHolder(new n0_2(16, (LinearLayout) inflate, switchCompat, textView), filterEventListener);
                    }
                } else {
                    i2 = R.id.filter_switch;
                }
                String resourceName = inflate.getResources().getResourceName(i2);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            throw new IllegalStateException("FilterSettingsAdapter.onCreateViewHolder: unsupported view type");
        }
        View inflate2 = from.inflate(R.layout.filter_value_item, viewGroup, false);
        // Same scheme for value rows: i3 moves through label, my_apps_edit and value before each
        // lookup.
        int i3 = R.id.label;
        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.label);
        if (textView2 != null) {
            i3 = R.id.my_apps_edit;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate2, R.id.my_apps_edit);
            if (frameLayout != null) {
                i3 = R.id.value;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.value);
                if (textView3 != null) {
                    return new FilterValueViewHolder(new v3_2((LinearLayout) inflate2, textView2, frameLayout, textView3, 10), filterEventListener);
                }
            }
        }
        String resourceName2 = inflate2.getResources().getResourceName(i3);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
    }
}
