/*
 * Base for browse screens that keeps one BrowseCell in step with EventBus playback and history
 * events and saves favorite and watched changes. For logged-in users, changes go to SyncFlags or,
 * built with ShowEntryBuilder, to WatchlistHolder.defaults. Logged-out users are sent to a
 * reference fragment instead. Events arrive on the main thread, and three of the four handlers
 * skip all work unless the fragment is attached and active.
 */
package app.browse;

import app.ads2.VideoUtils;
import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;
import app.data.cache.ShowEntryBuilder;
import app.data.cache.SyncFlags;
import app.data.cache.WatchlistHolder;
import app.data.index.PlaybackErrorEvent;
import app.data.index.PlaybackStartEvent;
import app.data.index.SeekEvent;
import app.data.index.StopEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.intro.ReferenceKind;
import app.ui2.ScrollableFragment;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.browse.Episode;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.intro.BaseEntityChange;
import com.welvibex.android.model.intro.EpisodeChange;
import com.welvibex.android.model.intro.SimpleEntityChange;
import com.welvibex.android.model.myfeed.Activity;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BrowseFragment extends ScrollableFragment {

    /**
     * One handler per fragment, bound to this fragment, so its toggles use this fragment's
     * strings, activity and save methods.
     */
    public final BrowseActionHandler actionHandler = new BrowseActionHandler(this);

    /**
     * Browse cell whose watched state and overflow menu this fragment keeps up to date.
     */
    public BrowseCell browseCell;

    public void setMovieFavorite(final long movieId, final boolean favorite, final String videoName) {
        // Passes the id, name and flag to SyncFlags; a false flag records a removal from
        // favorites.
        SyncFlags.INSTANCE.addFavorite(movieId, videoName, favorite);
    }

    public void setShowFavorite(final long showId, final boolean favorite, final String videoName) {
        // The show's favorite value is carried in the entry's reviewed flag, then applied through
        // WatchlistHolder.defaults.
        ShowEntryBuilder eb = new ShowEntryBuilder(showId);
        eb.name = videoName;
        eb.setReviewed(favorite);
        WatchlistHolder.defaults.applyFavorite(eb.build());
    }

    public void resetBrowse(final MainActivity mainActivity) {
        // Clears the failure and the end of the paging, and stops a running pull to refresh, so the
        // screen loads again from its start. The activity argument is not used.
        setFailure(null);
        endReached = false;
        cancelRefresh();
    }

    /**
     * Refreshes the cell only when it shows a movie whose id equals the event's seekTime; the new
     * flag comes from EventFlags and may be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SeekEvent event) {
        if (!isAttachedAndActive()) {
            return;
        }
        // update watched state
        if (browseCell != null && Video.VideoType.movie == VideoUtils.getVideoType2(browseCell.getVideo())
                && event.seekTime == browseCell.getVideoId()) {
            Boolean flag = EventFlags.INSTANCE.getMovieFlag(event.seekTime);
            browseCell.setWatched(flag);
        }
    }

    /**
     * Static helper that takes the fragment explicitly. Logged out, it opens a reference fragment
     * with a change object for the type, and an episode change carries the show id, season and
     * episode id. Logged in, it saves movies through SyncFlags with null as the third value, and
     * episodes and shows as ShowEntryBuilder entries.
     */
    public static void  recordWatchedState(final BrowseFragment fragment, final long videoId, Video.Type videoType, final String videoName, final Integer season, final String showName, final Long showId, final boolean watched) {
        if (!fragment.isAttachedAndActive()) {
            return;
        }
        // When logged out, an unknown type throws; when logged in, an unknown type is ignored.
        if (!StorageHolder.INSTANCE.isLoggedIn()) {
            ReferenceKind refKind;
            BaseEntityChange e;
            switch (videoType) {
                case movie: {
                    refKind = ReferenceKind.REF_WATCHED_MOVIE;
                    e = new SimpleEntityChange(videoId, watched);
                    break;
                }
                case episode: {
                    refKind = ReferenceKind.REF_WATCHED_EPISODE;
                    e = new EpisodeChange(showId, season, videoId, watched);
                    break;
                }
                case show: {
                    refKind = ReferenceKind.REF_WATCHED_SHOW;
                    e = new SimpleEntityChange(videoId, watched);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unsupported video type");
            }
            fragment.getMainActivity().openReferenceFragment(refKind, e, "Browse - Mark as Watched", false, null);
        } else {
            switch (videoType) {
                case movie: {
                    SyncFlags.INSTANCE.addWatchlist(videoId, videoName, null, watched);
                    break;
                }
                case episode: {
                    // The episode entry is keyed by the episode id and also carries the show id,
                    // show name and season.
                    ShowEntryBuilder eb = new ShowEntryBuilder(videoId);
                    eb.showId = showId;
                    eb.parentName = showName;
                    eb.seasonId = season;
                    eb.name = videoName;
                    eb.setWatched(watched);
                    WatchlistHolder.defaults.applyEpisodeWatched(eb.build());
                    break;
                }
                case show: {
                    ShowEntryBuilder eb = new ShowEntryBuilder(videoId);
                    eb.name = videoName;
                    eb.setWatched(watched);
                    WatchlistHolder.defaults.applyWatched(eb.build());
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Dismisses an open overflow menu, so it is not left showing after the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (browseCell != null) {
            if (browseCell.overflowMenu != null) {
                browseCell.overflowMenu.dismiss();
            }
        }
    }

    /**
     * For a tv cell whose id equals stopTime, reloads the watched flag from HistoryLogger's show
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final StopEvent event) {
        if (!isAttachedAndActive()) {
            return;
        }
        if (browseCell != null) {
            // update watched state
            if (Video.VideoType.tv == VideoUtils.getVideoType2(browseCell.getVideo())
                    && event.stopTime == browseCell.getVideoId()) {
                Boolean flag = HistoryLogger.instance.getShowFlag(event.stopTime);
                browseCell.setWatched(flag);
            }
        }
    }

    /**
     * Only Episode or Activity cells are refreshed. The cell id is matched against event.position,
     * and the flag is looked up by sourceId, startTime and position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PlaybackStartEvent event) {
        if (!isAttachedAndActive()) {
            return;
        }
        if (browseCell != null) {
            if (browseCell.getVideo() instanceof Episode || browseCell.getVideo() instanceof Activity) {

                Boolean flag = null;
                if (browseCell.getVideoId() == event.position) {
                    flag = HistoryLogger.instance.getEpisodeFlag(event.sourceId, event.startTime, event.position);
                    browseCell.setWatched(flag);
                }
            }
        }
    }

    /**
     * Removes the sticky copy first, so later subscribers don't receive it again, then dismisses
     * the menu; unlike the other handlers, it runs even when the fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PlaybackErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (browseCell != null) {
            if (browseCell.overflowMenu != null) {
                browseCell.overflowMenu.dismiss();
            }
        }
    }
}
