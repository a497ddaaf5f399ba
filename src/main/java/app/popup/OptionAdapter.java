/*
 * Feeds a RecyclerView with Option rows from items, which callers fill directly. Each row shows
 * the option's current label and stores the option id in its holder. Ids are stable and equal to
 * option ids, so RecyclerView expects them to be unique. createOptionHolder and bindOption are
 * public so that OptionsPopup can build and bind a holder outside the list when measuring.
 */
package app.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.iid.i_2;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

public final class OptionAdapter extends RecyclerView.Adapter {
    public final OptionSelectedListener listener;
    public final ArrayList items = new ArrayList();

    public OptionAdapter(OptionSelectedListener listener) {
        this.listener = listener;
        setHasStableIds(true);
    }

    /**
     * Inflates the row without attaching it, and throws a NullPointerException naming the resource
     * if the title view is absent.
     */
    public final OptionViewHolder createOptionHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_option_row, parent, false);
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.option_title);
        if (titleView == null) {
            String missingId = view.getResources().getResourceName(R.id.option_title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        i_2 binding = new i_2(24, (LinearLayout) view, titleView);
        return new OptionViewHolder(binding, listener);
    }

    public final void bindOption(OptionViewHolder holder, int position) {
        Option option = (Option) items.get(position);
        holder.title.setText(option.getLabel());
        // The holder's position field receives the option id, not the adapter position.
        holder.position = option.id;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        return ((Option) items.get(position)).id;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOption((OptionViewHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionHolder(parent);
    }
}
