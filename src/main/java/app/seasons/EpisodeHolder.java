/*
 * Holder for an episode row: the item view given to the base class and the stored EpisodeCell are
 * cast from two separate fields of the constructor argument.
 */
package app.seasons;

import androidx.annotation.NonNull;

import com.google.firebase.components.p_2;
import com.welvibex.android.view.widgets.EpisodeCell;

public final class EpisodeHolder extends BaseViewHolder {

    public final EpisodeCell episodeCell;

    public EpisodeHolder(@NonNull p_2 episode) {
        super((EpisodeCell) episode.b);
        this.episodeCell = (EpisodeCell) episode.c;
    }
}
