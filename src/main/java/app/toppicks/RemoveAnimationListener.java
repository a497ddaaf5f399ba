/*
 * Finishes a dismiss animation by removing the faded cell frame from its section's container.
 */
package app.toppicks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class RemoveAnimationListener extends AnimatorListenerAdapter {

    public final int position;
    public final View itemView;
    public final TopPicksFragment fragment;
    public final SectionViewHolder holder;

    public RemoveAnimationListener(TopPicksFragment fragment, SectionViewHolder holder, int position, View view) {
        this.fragment = fragment;
        this.holder = holder;
        this.position = position;
        this.itemView = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Nothing is done once the fragment is detached or inactive.
        if (!fragment.isAttachedAndActive()) return ;
        ViewGroup container = holder.container;
        // The holder may have been rebound to another row while the animation ran. The view is
        // removed only if the holder still sits at the row it had when the dismiss started;
        // otherwise the view is left in place.
        if (position == holder.getBindingAdapterPosition()) {
            container.removeView(itemView);
        }
    }

}
