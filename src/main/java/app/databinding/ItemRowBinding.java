package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The binding of an item row of the show detail list: its root, the list whose layout changes
 * re-check the row, the action view, and the footer that the action shows or hides.
 */
public final class ItemRowBinding implements ViewBinding {
    public final View root;
    public final View list;
    public final View actionView;
    public final View footerView;

    public ItemRowBinding(View root, View list, View actionView, View footerView) {
        this.root = root;
        this.list = list;
        this.actionView = actionView;
        this.footerView = footerView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
