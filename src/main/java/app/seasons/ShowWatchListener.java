package app.seasons;

import android.content.DialogInterface;

import app.browse.BrowseFragment;

import com.welvibex.android.data.storage.ShowCacheEntry;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.show.EpisodeShow;
import com.welvibex.android.model.show.Season;

/**
 * The confirm button of the show detail's "mark show as watched" dialog. watched is the show's
 * state when the dialog opened; confirming sets the opposite for the whole show. A logged-in
 * user's change is stored and queued for the server, and the loaded episodes are shown with the
 * new state at once; a logged-out user is sent to sign in first.
 */
public final class ShowWatchListener implements DialogInterface.OnClickListener {
    public final ShowDetailFragment fragment;
    public final boolean watched;

    public ShowWatchListener(ShowDetailFragment fragment, boolean watched) {
        this.fragment = fragment;
        this.watched = watched;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!fragment.isAttachedAndActive()) {
            return;
        }
        boolean newWatched = !watched;
        BrowseFragment.recordWatchedState(fragment, fragment.showId, Video.Type.show, fragment.showName,
                null, null, null, newWatched);
        if (!StorageHolder.INSTANCE.isLoggedIn()) {
            return;
        }
        ShowCacheEntry entry = fragment.getCachedShowData();
        if (entry != null && entry.show.getSeason() != null) {
            for (Season season : entry.show.getSeason()) {
                for (EpisodeShow episode : season.getEpisode()) {
                    episode.setWatched(newWatched ? 1 : 0);
                }
            }
        }
        fragment.refreshEpisodeRange();
    }
}
