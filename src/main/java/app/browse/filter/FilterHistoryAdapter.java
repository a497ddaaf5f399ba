/*
 * Shows saved filter sets as a list of rows and drives the paging of that list. Each bind labels
 * the row from a FilterSet in sets, keeps the set in the holder, and hides the divider under the
 * last row. Binding near the end asks the owning FilterHistoryFragment, reached through the host
 * listener, to load more. Binding the very last row while a request is active shows the progress
 * view.
 */
package app.browse.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.ui2.BaseAdFragment;

import com.google.android.gms.internal.pal.v3_2;
import com.welvibex.android.model.filtering.FilterSet;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.FilterHistoryLabel;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

public final class FilterHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FilterHistoryEventListener host;
    /**
     * Holds FilterSet objects in display order; its size is getItemCount.
     */
    public final ArrayList sets;

    public FilterHistoryAdapter(FilterHistoryEventListener filterHistoryEventListener) {
        this.host = filterHistoryEventListener;
        this.sets = new ArrayList();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.sets.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilterHistoryViewHolder filterHistoryViewHolder = (FilterHistoryViewHolder) viewHolder;
        com.bumptech.glide.e_2.p(filterHistoryViewHolder, "holder");
        Object obj = this.sets.get(i);
        FilterSet filterSet = (FilterSet) obj;
        // A set with a null or empty name shows the all_apps_option string instead.
        if (filterSet.getName() == null || com.bumptech.glide.e_2.j(filterSet.getName(), "")) {
            filterHistoryViewHolder.label.setText(filterHistoryViewHolder.label.getContext().getResources().getString(R.string.all_apps_option));
        } else {
            filterHistoryViewHolder.label.setText(filterSet.getName());
        }
        filterHistoryViewHolder.filterSet = (FilterSet) obj;
        // Only the last row (i + 1 == count) hides its divider; after rows are appended, the
        // former last row keeps its hidden divider until it is bound again.
        if (i + 1 < getItemCount()) {
            filterHistoryViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            filterHistoryViewHolder.divider.setVisibility(View.GONE);
        }
        // Nothing below runs unless the fragment reached through the host is attached and active.
        FilterHistoryFragment filterHistoryFragment = this.host.fragment;
        if (filterHistoryFragment.isAttachedAndActive()) {
            FilterHistoryAdapter filterHistoryAdapter = filterHistoryFragment.adapter;
            com.bumptech.glide.e_2.m(filterHistoryAdapter);
            // More rows are requested once fewer than 13 remain from this position. With 40 rows,
            // binding position 28 gives 12 and calls onLoadStart, while position 27 gives 13 and
            // does not. Each qualifying bind makes the call again.
            if (filterHistoryAdapter.getItemCount() - i < 13) {
                MainActivity activity = filterHistoryFragment.getMainActivity();
                com.bumptech.glide.e_2.o(activity, "welvibexActivity");
                filterHistoryFragment.onLoadStart(activity);
            }
            FilterHistoryAdapter filterHistoryAdapter2 = filterHistoryFragment.adapter;
            com.bumptech.glide.e_2.m(filterHistoryAdapter2);
            // Only binding the last row (count - i == 1) while a request is still running shows
            // the progress view and tells tab 0's ad fragment the end was reached.
            if (filterHistoryAdapter2.getItemCount() - i < 2 && filterHistoryFragment.pendingRequest != null
                    && filterHistoryFragment.pendingRequest.isActive()) {
                View view = filterHistoryFragment.progressPortion;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                if (filterHistoryFragment.isAttachedAndActive()) {
                    BaseAdFragment baseAdFragment = (BaseAdFragment) filterHistoryFragment.getMainActivity().getBackStackFragment(0);
                    if (baseAdFragment != null) {
                        baseAdFragment.hideOverlayAd();
                    }
                }
            }
        }
    }

    /**
     * Inflates filter_history_item and looks up its three required children in turn; i2 is set to
     * each ID before its lookup, so on the first missing view the exception names that ID.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        com.bumptech.glide.e_2.p(viewGroup, "viewGroup");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_history_item, viewGroup, false);
        int i2 = R.id.divider;
        View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.divider);
        if (findChildViewById != null) {
            i2 = R.id.history_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.history_icon);
            if (imageView != null) {
                i2 = R.id.label;
                FilterHistoryLabel filterHistoryLabel = (FilterHistoryLabel) ViewBindings.findChildViewById(inflate, R.id.label);
                if (filterHistoryLabel != null) {
                    return new FilterHistoryViewHolder(new v3_2((RelativeLayout) inflate, findChildViewById, imageView, filterHistoryLabel, 9), this.host);
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i2);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
