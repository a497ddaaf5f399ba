/*
 * Holds one switch row of the filter settings list. The row's root is its own click listener and
 * forwards taps to the shared FilterEventListener with the filter set at bind time. The switch has
 * its own checked-change listener and its on/off text hidden.
 */
package app.browse.filter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.filter2.Filter;

import com.google.common.reflect.n0_2;

public final class FilterSwitchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int STATE_UNSET;
    /**
     * Assigned by FilterSettingsAdapter.onBindViewHolder; a tap before any bind reaches the null
     * branch in onClick, which ends by throwing.
     */
    public Filter filter;
    public final FilterEventListener eventListener;
    public final TextView label;
    public final SwitchCompat toggle;

    static {
        STATE_UNSET = 0;
    }

    public FilterSwitchViewHolder(n0_2 binding, FilterEventListener filterEventListener) {
        super(binding.j());
        com.bumptech.glide.e_2.p(filterEventListener, "onFilterEventListener");
        this.eventListener = filterEventListener;
        binding.j().setOnClickListener(this);
        TextView textView = (TextView) binding.d_2;
        com.bumptech.glide.e_2.o(textView, "binding.label");
        this.label = textView;
        SwitchCompat switchCompat = (SwitchCompat) binding.b;
        com.bumptech.glide.e_2.o(switchCompat, "binding.filterSwitch");
        this.toggle = switchCompat;
        this.toggle.setShowText(false);
        this.toggle.setOnCheckedChangeListener(new com.google.android.material.chip.a_2(this, 2));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        com.bumptech.glide.e_2.p(view, "v");
        Filter filter = this.filter;
        if (filter == null) {
            com.bumptech.glide.e_2.W("filter");
            throw null;
        }
        this.eventListener.onFilterPressed(filter);
    }
}
