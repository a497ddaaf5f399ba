/*
 * Wraps a single LinearLayout root together with an integer kind chosen by the caller. getRoot
 * switches on the kind, but every value, negatives included, falls to the default branch and
 * returns the same root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearContainerBinding implements ViewBinding {
  public final int layoutKind;
    @NonNull
    public final LinearLayout root;

    public LinearContainerBinding(@NonNull LinearLayout root, int kind) {
        this.layoutKind = kind;
        this.root = root;
    }

    @NonNull
    @Override
    public final View getRoot() {
        int kind = this.layoutKind;
        LinearLayout root = this.root;
        switch (kind) {
            default:
                return root;
        }
    }
}
