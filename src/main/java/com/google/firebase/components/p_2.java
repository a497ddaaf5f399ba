package com.google.firebase.components;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding of a root (b) and six parts. kind names the layout: 1 the episode header of an
 * episode cell (the cell is both root and c), 2 the NorsaBex screen, 3 the save-favorites screen
 * (whose e is the legal buttons binding). a() returns the root of the screens.
 */
public final class p_2 implements ViewBinding {
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final int kind;

    public p_2(View root, Object c, Object d, Object e, Object f, Object g, Object h, int kind) {
        this.b = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.kind = kind;
    }

    public LinearLayout a() {
        return (LinearLayout) b;
    }

    @Override
    public View getRoot() {
        return (View) b;
    }
}
