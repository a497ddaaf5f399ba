/*
 * Holds a MarginsAwareLinearLayout root with a SourceInfoIcon and a title text. Two constructors
 * build it; they differ only in argument order and in the kind they record, 0 or 1. Both store the
 * first argument as root and pick the icon and title by class, and getRoot returns root for either
 * kind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.MarginsAwareLinearLayout;
import com.welvibex.android.view.widgets.SourceInfoIcon;

public final class MarginsPanelBinding implements ViewBinding {
  public final int layoutKind;
    @NonNull
    public final MarginsAwareLinearLayout root;
    @NonNull
    public final SourceInfoIcon sourceInfoIcon;
    @NonNull
    public final RobotoTextView title;



  public MarginsPanelBinding(@NonNull MarginsAwareLinearLayout rootView,
      @NonNull LinearLayout view, @NonNull SourceInfoIcon bottom, @NonNull RobotoTextView title) {
      super();
      this.layoutKind = 0;

      this.root = rootView;
      this.sourceInfoIcon = bottom;
      this.title = title;
  }

    @NonNull
  @Override
    public final View getRoot() {
        int kind = this.layoutKind;
        MarginsAwareLinearLayout root = this.root;
        switch (kind) {
            case 0:
                return root;
            default:
                return root;
        }
    }

    /**
     * Kind 1: the SourceInfoIcon comes second here but third in the kind-0 constructor, which is
     * what tells the two overloads apart at the call site.
     */
    public MarginsPanelBinding(@NonNull MarginsAwareLinearLayout cycleIconForeground, @NonNull SourceInfoIcon linearLayout, @NonNull LinearLayout watchlist, @NonNull RobotoTextView favoritesOnboardingFavorites) {
        super();
        this.layoutKind = 1;

        this.root = cycleIconForeground;
        this.sourceInfoIcon = linearLayout;
        this.title = favoritesOnboardingFavorites;
    }
}
