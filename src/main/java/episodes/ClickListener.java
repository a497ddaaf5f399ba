package episodes;

import android.view.View;

import app.seasons.EpisodeExpandListener;
import app.seasons.ShowDetailFragment;

import com.welvibex.android.view.widgets.EpisodeCell;

/**
 * Clicks on an episode cell of the show detail list. Kind 0 is the row telling that no source of
 * the episode plays here: it adds the show to or removes it from the watchlist, as the backdrop's
 * watchlist button does. Kind 1 is the episode's header: it folds the episode in or out and lets
 * the show detail screen follow (only one episode stays unfolded, and the list scrolls to it).
 */
public final class ClickListener implements View.OnClickListener {
    public final EpisodeCell cell;
    public final int kind;

    public ClickListener(EpisodeCell cell, int kind) {
        this.cell = cell;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                if (cell.clickListener == null) {
                    return;
                }
                ShowDetailFragment owner = ((EpisodeExpandListener) cell.clickListener).owner;
                if (owner.isAttachedAndActive() && owner.favoriteClickListener != null) {
                    owner.favoriteClickListener.onClick(view);
                }
                return;
            }
            case 1: {
                cell.toggleExpanded();
                if (cell.clickListener != null) {
                    ((EpisodeExpandListener) cell.clickListener).expandEpisode(cell);
                }
                return;
            }
            default:
                throw new IllegalStateException("No episode cell click of kind " + kind);
        }
    }
}
