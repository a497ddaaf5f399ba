/*
 * Holds the views of four different layouts in one class; each layout has its own constructor,
 * which records 0 to 3 in layoutKind. The layouts put different widget types in the same slot, so
 * the fields are typed as View, ViewGroup or Object, and a reader must cast a field according to
 * layoutKind. getRoot uses the kind to choose between the RelativeLayout in wrapper and the
 * LinearLayout in panel. In every constructor, the view chosen is the first argument.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.common.reflect.n0_2;
import com.welvibex.android.model.browse.DrawableImageView;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.IntroPhoneLayout;
import com.welvibex.android.view.widgets.SizeAwareRecyclerView;

public final class ListScreenBinding implements ViewBinding {
  /**
   * Fixed per constructor: 3, 1, 2 and 0 in declaration order. getRoot and getRelativeRoot switch
   * on it.
   */
  public final int layoutKind;
    @NonNull
    public final LinearLayout panel;
    @NonNull
    public final ViewGroup wrapper;
    @NonNull
    public final View image;
    @NonNull
    public final View footer;
    @NonNull
    public final View frame;
    /**
     * In kind 0, title holds a PanelSectionBinding rather than a view, which is why it is an
     * Object. posterImage, backdropImage and subtitle likewise take arguments whose declared
     * classes differ from one constructor to the next.
     */
    @NonNull
    public final Object posterImage;
    @NonNull
    public final Object backdropImage;
    @NonNull
    public final View divider;
    @NonNull
    public final Object title;

    @NonNull
    public final Object subtitle;




  /**
   * Kind 3: the LinearLayout root goes to panel and the FrameLayout to wrapper, so getRoot returns
   * panel, and getRelativeRoot's cast fails for this kind.
   */
  public ListScreenBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout errorBtn,
      @NonNull ImageView errorContentUnavailText, @NonNull LinearLayout errorContentUnavailImage,
      @NonNull FrameLayout title, @NonNull ImageView subtitle, @NonNull DrawableImageView frameLayout,
      @NonNull View imageView, @NonNull RobotoTextView textView, @NonNull RobotoTextView description) {
      super();
      this.layoutKind = 3;

      this.panel = rootView;
      this.wrapper = errorBtn;
      this.image = errorContentUnavailText;
      this.footer = errorContentUnavailImage;
      this.frame = title;
      this.posterImage = subtitle;
      this.backdropImage = frameLayout;
      this.divider = imageView;
      this.title = textView;
      this.subtitle = description;
  }

    /**
     * Kind 1: the first RelativeLayout is the root and goes to wrapper. Several arguments land in
     * fields other than their names; for example, image receives the parameter named wrapper and
     * footer the one named posterImage.
     */
    public ListScreenBinding(@NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout wrapper, @NonNull LinearLayout panel, @NonNull View image, @NonNull FrameLayout footer, @NonNull ImageView frame, @NonNull RobotoTextView posterImage, @NonNull ImageView backdropImage, @NonNull RobotoTextView divider, @NonNull RobotoTextView title) {
        super();
        this.layoutKind = 1;

        this.wrapper = relativeLayout;
        this.image = wrapper;
        this.panel = panel;
        this.frame = image;
        this.posterImage = footer;
        this.backdropImage = frame;
        this.footer = posterImage;
        this.divider = backdropImage;
        this.title = divider;
        this.subtitle = title;
    }

    /**
     * Kind 2: the LinearLayout root goes to panel. The RelativeLayout named disclaimer fills
     * wrapper, so getRelativeRoot also works here, returning that view rather than the root.
     */
    public ListScreenBinding(@NonNull LinearLayout linearLayout, @NonNull IntroPhoneLayout wrapper, @NonNull TextView posterImage, @NonNull RelativeLayout disclaimer, @NonNull RelativeLayout footer, @NonNull RelativeLayout frame, @NonNull RelativeLayout backdropImage, @NonNull TextView divider, @NonNull TextView title, @NonNull RobotoTextView subtitle) {
        super();
        this.layoutKind = 2;

        this.panel = linearLayout;
        this.frame = wrapper;
        this.posterImage = posterImage;
        this.wrapper = disclaimer;
        this.image = footer;
        this.backdropImage = frame;
        this.footer = backdropImage;
        this.divider = divider;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Kind 0: the parameter names match the fields, and the first RelativeLayout, stored in
     * wrapper, is the root.
     */
    public ListScreenBinding(@NonNull RelativeLayout wrapper, @NonNull RelativeLayout image, @NonNull SizeAwareRecyclerView frame, @NonNull n0_2 btnEnterCode, @NonNull LinearLayout panel, @NonNull n0_2 enterCodeText, @NonNull LinearLayout rowButton, @NonNull SwipeRefreshLayout registeredContainer, @NonNull PanelSectionBinding error, @NonNull com.google.android.gms.iid.i_2 proNicknameTv) {
        super();
        this.layoutKind = 0;

        this.wrapper = wrapper;
        this.image = image;
        this.frame = frame;
        this.posterImage = btnEnterCode;
        this.panel = panel;
        this.backdropImage = enterCodeText;
        this.footer = rowButton;
        this.divider = registeredContainer;
        this.title = error;
        this.subtitle = proNicknameTv;
    }


    /**
     * Both branches cast wrapper to RelativeLayout. This succeeds for kinds 0, 1 and 2, whose
     * constructors store a RelativeLayout there. It throws ClassCastException for kind 3, where
     * wrapper holds a FrameLayout.
     */
    public final RelativeLayout getRelativeRoot() {
        int kind = this.layoutKind;
        ViewGroup root = this.wrapper;
        switch (kind) {
            case 0:
                return (RelativeLayout) root;
            default:
                return (RelativeLayout) root;
        }
    }

    @Override
    public final View getRoot() {
        // Kinds 0 and 1 go through getRelativeRoot; kind 2 and any other value, which here means
        // kind 3, return panel. For example, a kind-2 holder returns its LinearLayout even though
        // wrapper also holds a RelativeLayout.
        int kind = this.layoutKind;
        LinearLayout root = this.panel;
        switch (kind) {
            case 0:
                return getRelativeRoot();
            case 1:
                return getRelativeRoot();
            case 2:
                return root;
            default:
                return root;
        }
    }

    /**
     * Returns panel whatever the kind. It is the root only for kinds 2 and 3; for kinds 0 and 1 it
     * is an inner LinearLayout argument.
     */
    public final LinearLayout getPanel() {
        return panel;
    }
}
