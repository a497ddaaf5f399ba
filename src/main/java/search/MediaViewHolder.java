/*
 * Keeps the views of one list row from a ListScreenBinding in fields so an adapter can fill them
 * without repeated lookups, gives each row its own ImageLoader, and sends taps on the whole row to
 * the listener passed in.
 */
package search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.model.browse.DrawableImageView;
import com.welvibex.android.utils.RobotoTextView;

import app.ads2.ImageLoader;
import app.binding.ListScreenBinding;

public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public final DrawableImageView posterView;
    public final RobotoTextView nameView;
    public final FrameLayout leftContainer;
    public final RobotoTextView subtitleView;
    public final FrameLayout rightContainer;
    public final ImageView badgeView;
    public final ImageView iconView;
    public final View selectionView;
    public final ImageLoader itemState;

    public MediaViewHolder(ListScreenBinding binding, View.OnClickListener listener){
        // The binding's panel becomes itemView, so it is the view that receives the click listener
        // below.
        super(binding.panel);

        posterView = (DrawableImageView) binding.backdropImage;
        nameView = (RobotoTextView) binding.subtitle;
        subtitleView = (RobotoTextView) binding.title;
        leftContainer = (FrameLayout) binding.frame;
        rightContainer = (FrameLayout) binding.wrapper;
        badgeView = (ImageView) binding.posterImage;
        iconView = (ImageView) binding.image;
        selectionView = binding.divider;

        itemState = new ImageLoader();

        // One listener is shared by every row built with it, so it has to work out which row was
        // tapped from the view it is given.
        itemView.setOnClickListener(listener);
    }
}
