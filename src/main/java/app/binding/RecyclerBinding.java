/*
 * Pairs a RelativeLayout root with a RecyclerView. layoutType is only stored as the caller passes
 * it, and getRoot always returns rootView.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerBinding implements ViewBinding {
    public final int layoutType;
    public final RelativeLayout rootView;

    public final RecyclerView recycler;

    public RecyclerBinding(RelativeLayout rootView, RecyclerView recycler, int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.recycler = recycler;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
