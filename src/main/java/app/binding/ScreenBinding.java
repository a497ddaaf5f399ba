/*
 * Holds eleven views for one of four layouts. Each constructor fixes layoutType (the constructors
 * are declared in the order 0, 3, 2, 1), and getRoot returns that layout's root. frame is a
 * FrameLayout and subtitle a TextView in every layout. The other fields are typed View, ViewGroup
 * or Object because the widget class under the same name differs per layout, so callers must check
 * layoutType before casting them.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.reflect.n0_2;
import com.welvibex.android.utils.RobotoEditTextView;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.ImageViewWithCroppableBottom;
import com.welvibex.android.view.widgets.IntroPhoneLayout;

// one binding class serves several layouts; layoutType tells which one
public final class ScreenBinding implements ViewBinding {
    public final int layoutType;
    public final FrameLayout frame;
    /**
     * A TextView except in layout 2, where it is a RelativeLayout.
     */
    public final View title;
    public final TextView subtitle;
    /**
     * A TextView except in layout 2, where it is a TextInputLayout.
     */
    public final View caption;
    public final View leftView;
    public final View rightView;
    /**
     * Object rather than View: it holds an ImageView in layout 0, a RelativeLayout in layouts 1
     * and 3, and an n0_2 in layout 2.
     */
    public final Object playerView;
    public final View overlayView;
    /**
     * In layout 0 the PlayerView is stored here, not in playerView.
     */
    public final View container;
    public final ViewGroup group;
    public final View label;

    /**
     * Layout 0: root is frame; overlayView holds the DefaultTimeBar and label holds the Toolbar.
     */
    public ScreenBinding(
            FrameLayout frame,
            TextView title,
            ImageView leftView,
            ImageView rightView,
            TextView subtitle,
            DefaultTimeBar overlayView,
            PlayerView container,
            ConstraintLayout group,
            TextView caption,
            Toolbar label,
            ImageView playerView
            ) {
        this.layoutType = 0;
        this.frame = frame;
        this.title = title;
        this.leftView = leftView;
        this.rightView = rightView;
        this.subtitle = subtitle;
        this.overlayView = overlayView;
        this.container = container;
        this.group = group;
        this.caption = caption;
        this.label = label;
        this.playerView = playerView;
    }

    /**
     * Layout 3: root is leftView, the LinearLayout passed first.
     */
    public ScreenBinding(
        LinearLayout leftView,
        IntroPhoneLayout rightView,
        FrameLayout frame,
        RelativeLayout playerView,
        RelativeLayout overlayView,
        RelativeLayout container,
        RelativeLayout group,
        TextView title,
        TextView subtitle,
        TextView caption,
        RobotoTextView label
    ) {
        this.layoutType = 3;
        this.leftView = leftView;
        this.rightView = rightView;
        this.frame = frame;
        this.playerView = playerView;
        this.overlayView = overlayView;
        this.container = container;
        this.group = group;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.label = label;
    }

    /**
     * Layout 2: root is frame; title is a RelativeLayout, and caption and group are
     * TextInputLayouts.
     */
    public ScreenBinding(
        FrameLayout frame,
        RelativeLayout title,
        RobotoEditTextView subtitle,
        TextInputLayout caption,
        ImageView leftView,
        RobotoTextView rightView,
        n0_2 playerView,
        RobotoTextView overlayView,
        RobotoEditTextView container,
        TextInputLayout group,
        LinearLayout label
    ) {
        this.layoutType = 2;
        this.frame = frame;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.leftView = leftView;
        this.rightView = rightView;
        this.playerView = playerView;
        this.overlayView = overlayView;
        this.container = container;
        this.group = group;
        this.label = label;
    }

    /**
     * Layout 1: root is playerView, a RelativeLayout.
     */
    public ScreenBinding(
        RelativeLayout playerView,
        ImageView leftView,
        ImageView rightView,
        RelativeLayout overlayView,
        TextView title,
        TextView subtitle,
        ImageViewWithCroppableBottom container,
        FrameLayout frame,
        TextView caption,
        LinearLayout group,
        TextView label
    ) {
        this.layoutType = 1;
        this.playerView = playerView;
        this.leftView = leftView;
        this.rightView = rightView;
        this.overlayView = overlayView;
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
        this.frame = frame;
        this.caption = caption;
        this.group = group;
        this.label = label;
    }

    @Override
    public View getRoot() {
        // Each cast holds because each layoutType value is set by exactly one constructor, whose
        // parameter for that field has the cast type; default stands for layout 3.
        switch (layoutType) {
            case 0:
                return frame;
            case 1:
                return (RelativeLayout) playerView;
            case 2:
                return frame;
            default:
                return (LinearLayout) leftView;
        }
    }

    /**
     * Returns frame in every layout, although it is the root only in layouts 0 and 2.
     */
    public FrameLayout getFrame() {
        return frame;
    }
}
