/*
 * Animates a view's layout height in a straight line from a start value to an end value, for one
 * of three targets chosen by the constructor used. Each constructor stores the target, the start
 * height and the signed difference (end minus start). It also fixes mode: 0 for the filter
 * fragment's app bar, 1 for a collapsing panel, 2 for an episode cell's container. On each frame
 * applyTransformation casts the target by mode, writes start plus difference times the
 * interpolated time into its height, and reassigns the layout params so the new height is laid
 * out.
 */
package app.browse.filter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import app.binding.DrawerBinding;
import app.seasons.EpisodeExpandListener;

import com.welvibex.android.view.widgets.CollapsingPanel;
import com.welvibex.android.view.widgets.EpisodeCell;
import com.welvibex.android.view.widgets.MarginsAwareLinearLayout;

public final class CollapseAnimation extends Animation {
    /**
     * Set once by the constructor; any value other than 0 or 1 falls into the episode-cell branch,
     * so a new target type needs its own case before default.
     */
    public final int mode;
    public final Object target;
    public final int startHeight;
    /**
     * Signed: negative when shrinking, positive when growing, zero when both heights match; later
     * branches read its sign as the direction.
     */
    public final int deltaHeight;

    public CollapseAnimation(CollapsingPanel collapsingPanel, int i, int i2) {
        mode = 1;
        this.target = collapsingPanel;
        this.startHeight = i;
        this.deltaHeight = i2 - i;
    }

    @Override // android.view.animation.Animation
    public void applyTransformation(float f, Transformation transformation) {
        int i = mode;
        int i2 = this.startHeight;
        int i3 = this.deltaHeight;
        Object obj = this.target;
        switch (i) {
            case 0:
                com.bumptech.glide.e_2.p(transformation, "t");
                AppFilterFragment appFilterFragment = (AppFilterFragment) obj;
                DrawerBinding drawerBinding = appFilterFragment.binding;
                com.bumptech.glide.e_2.m(drawerBinding);
                ViewGroup.LayoutParams layoutParams = ((LinearLayout) drawerBinding.appBar).getLayoutParams();
                // ViewGroup.LayoutParams.WRAP_CONTENT is -2, so growing an app bar that already
                // wraps its content leaves its height alone instead of pinning it to fixed pixels;
                // shrinking, or a bar with a fixed height, is animated.
                if (i3 <= 0 || layoutParams.height != -2) {
                    // Example: start 200 and end 50 give a delta of -150; at f 0.4 the height is
                    // 200 + (-60) = 140. The cast truncates toward zero.
                    layoutParams.height = (int) (i2 + (i3 * f));
                    DrawerBinding drawerBinding2 = appFilterFragment.binding;
                    com.bumptech.glide.e_2.m(drawerBinding2);
                    ((LinearLayout) drawerBinding2.appBar).setLayoutParams(layoutParams);
                    break;
                }
                break;
            case 1:
                View view = (CollapsingPanel) obj;
                ViewGroup.LayoutParams layoutParams3 = view.getLayoutParams();
                layoutParams3.height = (int) (i2 + (i3 * f));
                view.setLayoutParams(layoutParams3);
                break;
            default:
                EpisodeCell episodeCell = (EpisodeCell) obj;
                // While the cell reports it is animating, this frame neither resizes the container
                // nor notifies the listener.
                if (!episodeCell.animating) {
                    ViewGroup.LayoutParams layoutParams2 = ((MarginsAwareLinearLayout) episodeCell.expandableBinding.container).getLayoutParams();
                    layoutParams2.height = (int) (i2 + (i3 * f));
                    ((MarginsAwareLinearLayout) episodeCell.expandableBinding.container).setLayoutParams(layoutParams2);
                    app.episodes.ProgressProvider clickListener = episodeCell.clickListener;
                    if (clickListener != null && episodeCell.notifyOnAnimationStep) {
                        int i4 = -1;
                        // The direction is -1 when shrinking and 1 when growing or unchanged,
                        // because a zero delta has signum 0. Shrinking passes f as it rises from 0
                        // to 1; growing passes 1 - f, which falls from 1 to 0.
                        if (Integer.signum(i3) >= 0) {
                            i4 = 1;
                        }
                        if (i4 < 0) {
                            ((EpisodeExpandListener) clickListener).onSlide(f, i4);
                            break;
                        } else {
                            ((EpisodeExpandListener) clickListener).onSlide(1.0f - f, i4);
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returning true tells the animation framework that this animation changes the view's bounds;
     * every mode rewrites a height.
     */
    @Override // android.view.animation.Animation
    public boolean willChangeBounds() {
        return true;
    }

    public CollapseAnimation(AppFilterFragment appFilterFragment, int i, int i2) {
        mode = 0;
        this.target = appFilterFragment;
        this.startHeight = i;
        this.deltaHeight = i2 - i;
    }

    public CollapseAnimation(EpisodeCell episodeCell, int i, int i2) {
        mode = 2;
        this.target = episodeCell;
        this.startHeight = i;
        this.deltaHeight = i2 - i;
    }
}
