package android.support.v4.media;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding of a root and seven parts. kind names the layout: 2 the mark-watched dialog, 3
 * the get-app dialog, 4 the Roku remote app bar, 5 the scrolled content of the movie detail screen
 * (e its sources panel, h its related rows). a() and b() return the root as the layout type
 * of the dialogs (LinearLayout) and of the app bar (RelativeLayout).
 */
public final class q_2 implements ViewBinding {
    private final View root;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final int kind;

    public q_2(View root, Object c, Object d, Object e, Object f, Object g, Object h, Object i, int kind) {
        this.root = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.kind = kind;
    }

    public LinearLayout a() {
        return (LinearLayout) root;
    }

    public RelativeLayout b() {
        return (RelativeLayout) root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
