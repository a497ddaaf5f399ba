/*
 * Holds one value row of the filter settings list: a title, a text describing the current
 * selection, and an edit button whose visibility and click handling the adapter sets on each bind.
 * Tapping the row's root forwards the bound filter to the shared FilterEventListener.
 */
package app.browse.filter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter2.Filter;

import com.google.android.gms.internal.pal.v3_2;

public final class FilterValueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set on every bind; if it is still null when the row is tapped, onClick ends by throwing
     * instead of forwarding.
     */
    public Filter filter;
    public final FilterEventListener eventListener;
    public final TextView label;
    public final TextView value;
    public final FrameLayout editButton;

    public FilterValueViewHolder(v3_2 binding, FilterEventListener filterEventListener) {
        super(binding.g());
        com.bumptech.glide.e_2.p(filterEventListener, "onFilterEventListener");
        this.eventListener = filterEventListener;
        binding.g().setOnClickListener(this);
        TextView textView = (TextView) binding.c;
        com.bumptech.glide.e_2.o(textView, "binding.label");
        this.label = textView;
        TextView textView2 = (TextView) binding.e;
        com.bumptech.glide.e_2.o(textView2, "binding.value");
        this.value = textView2;
        FrameLayout frameLayout = (FrameLayout) binding.d_2;
        com.bumptech.glide.e_2.o(frameLayout, "binding.myAppsEdit");
        this.editButton = frameLayout;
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
