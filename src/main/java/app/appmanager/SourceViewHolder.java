/*
 * Holds the views of one app-manager row, taken from a ListScreenBinding whose fields serve other
 * roles: divider is the source image, subtitle the label, title the info, footer the hidden marker
 * and frame the next divider. The constructor wires the row and the posterImage frame to
 * SourceItemClickListeners of kind 0 and 1.
 */
package app.appmanager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.welvibex.android.utils.RobotoTextView;

import app.binding.ListScreenBinding;

public final class SourceViewHolder extends RecyclerView.ViewHolder {
    /**
     * itemId is not set in the constructor; both click listeners read it at click time, so it must
     * hold the bound source's id before the row can be clicked.
     */
    public long itemId;
    public boolean selected;
    public final ImageView sourceImage;
    public final RobotoTextView sourceLabel;
    public final RobotoTextView sourceInfo;
    public final RobotoTextView sourceHidden;
    public final View nextDivider;

    public SourceViewHolder(ListScreenBinding viewTreeObserver, SourceEventListener eventListener) {
        super(viewTreeObserver.getRelativeRoot());
        e_2.p(eventListener, "eventListener");
        ImageView imageView = (ImageView) viewTreeObserver.divider;
        e_2.o(imageView, "binding.sourceImage");
        this.sourceImage = imageView;
        RobotoTextView robotoTextView = (RobotoTextView) viewTreeObserver.subtitle;
        e_2.o(robotoTextView, "binding.sourceLabel");
        this.sourceLabel = robotoTextView;
        RobotoTextView robotoTextView2 = (RobotoTextView) viewTreeObserver.title;
        e_2.o(robotoTextView2, "binding.sourceInfo");
        this.sourceInfo = robotoTextView2;
        RobotoTextView robotoTextView3 = (RobotoTextView) viewTreeObserver.footer;
        e_2.o(robotoTextView3, "binding.sourceHidden");
        this.sourceHidden = robotoTextView3;
        View frameView = viewTreeObserver.frame;
        e_2.o(frameView, "binding.nextDivider");
        this.nextDivider = frameView;
        // Both listeners keep a reference to this holder rather than a copy of its id, so they
        // follow whatever itemId it holds.
        this.itemView.setOnClickListener(new SourceItemClickListener(eventListener, this, 0));
        FrameLayout frameLayout2 = (FrameLayout) viewTreeObserver.posterImage;
        frameLayout2.setOnClickListener(new SourceItemClickListener(eventListener, this, 1));
    }
}
