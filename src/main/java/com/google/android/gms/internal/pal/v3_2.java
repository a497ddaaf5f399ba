package com.google.android.gms.internal.pal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvibex.android.view.widgets.MarginsAwareLinearLayout;
import com.welvibex.androidapp.R;

/**
 * A view binding of a root and three parts c, d_2 and e; kind names the layout, and the binders
 * j, k and l inflate their own. e(), f(), g(), h() and i() return the root as the layout type its
 * screen uses. Kind 19 holds four reflection methods (or none) in the same places.
 */
public final class v3_2 implements ViewBinding {
    private final Object root;
    public final Object c;
    public final Object d_2;
    public final Object e;
    public final int kind;

    public v3_2(Object root, Object c, Object d_2, Object e, int kind) {
        this.root = root;
        this.c = c;
        this.d_2 = d_2;
        this.e = e;
        this.kind = kind;
    }

    /** The show detail filter overlay: c is its text, d_2 the button that shows all sources. */
    public static v3_2 j(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.show_filter_overlay, parent, false);
        View text = required(view, R.id.filter_overlay_text);
        View showAll = required(view, R.id.show_all_sources);
        return new v3_2(view, text, showAll, null, 3);
    }

    /** A browse list screen: c is the list. */
    public static v3_2 k(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.browse_list, null, false);
        View list = required(view, R.id.recycler_view);
        return new v3_2(view, list, null, null, 6);
    }

    /** A browse cell that can be dismissed: d_2 is the cell, e its dismiss button. */
    public static v3_2 l(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dismissible_browse_cell, parent, false);
        View cell = required(view, R.id.browse_cell);
        View dismiss = required(view, R.id.dismiss_button);
        return new v3_2(view, null, cell, dismiss, 7);
    }

    private static View required(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public View e() {
        return (View) root;
    }

    public FrameLayout f() {
        return (FrameLayout) root;
    }

    public LinearLayout g() {
        return (LinearLayout) root;
    }

    public RelativeLayout h() {
        return (RelativeLayout) root;
    }

    public MarginsAwareLinearLayout i() {
        return (MarginsAwareLinearLayout) root;
    }

    @Override
    public View getRoot() {
        return (View) root;
    }
}
