/*
 * Reacts to animation start and end for one of three targets chosen by kind: 0 a MainActivity, 1
 * an AppFilterFragment, and any other value an EpisodeCell. Each callback casts target to the type
 * its kind names, so kind and target must be paired correctly when the handler is built, or the
 * cast throws ClassCastException once the animation reports.
 */
package app.ui2;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import app.binding.DrawerBinding;
import app.browse.filter.AppFilterFragment;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.EpisodeCell;
import com.welvibex.android.view.widgets.MarginsAwareLinearLayout;

public final class AnimationHandler implements Animation.AnimationListener {
    public final int kind;
    public final Object target;

    public AnimationHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 0:
                ((MainActivity) this.target).toolbarAnimation = null;
                return;
            case 1:
                com.bumptech.glide.e_2.p(animation, "animation");
                AppFilterFragment appFilterFragment = (AppFilterFragment) this.target;
                // Only the fragment's own panelAnimation resets the bar; any other animation using
                // this listener ends with no change.
                if (animation == appFilterFragment.panelAnimation) {
                    DrawerBinding drawerBinding = appFilterFragment.binding;
                    com.bumptech.glide.e_2.m(drawerBinding);
                    ViewGroup.LayoutParams layoutParams = ((LinearLayout) drawerBinding.appBar).getLayoutParams();
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the app bar goes back to
                    // fitting its content; handing the changed params back through setLayoutParams
                    // is what makes the view lay out at the new height.
                    layoutParams.height = -2;
                    DrawerBinding updatedBinding = appFilterFragment.binding;
                    com.bumptech.glide.e_2.m(updatedBinding);
                    ((LinearLayout) updatedBinding.appBar).setLayoutParams(layoutParams);
                    return;
                }
                return;
            default:
                // The update runs only while animating is false, which onAnimationStart sets, so a
                // second end without a new start does nothing.
                if (!((EpisodeCell) this.target).animating) {
                    EpisodeCell episodeCell = (EpisodeCell) this.target;
                    episodeCell.updateExpandedHeight();
                    ((EpisodeCell) this.target).animating = true;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.kind) {
            case 1:
                com.bumptech.glide.e_2.p(animation, "animation");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                com.bumptech.glide.e_2.p(animation, "animation");
                return;
            default:
                // An expanded episode has its container made visible (0 is View.VISIBLE) before
                // the animation plays.
                if (((EpisodeCell) this.target).episode.getExpanded()) {
                    ((MarginsAwareLinearLayout) ((EpisodeCell) this.target).expandableBinding.container).setVisibility(0);
                    break;
                }
                break;
        }
        ((EpisodeCell) this.target).animating = false;
    }
}
