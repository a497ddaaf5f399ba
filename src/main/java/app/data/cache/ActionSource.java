package app.data.cache;

import app.data.index.AnalyticsEvents;

import com.welvibex.android.model.browse.Video;

import java.util.Queue;

/**
 * A sync queue as its response callbacks (app.callbacks3, MultiResponseCallback) see it: the entry
 * whose request is running, the entries still queued per show or movie, and what to do when a
 * request ends. ActionQueue (shows) and WatchlistSyncManager (movies) implement it.
 */
public interface ActionSource {

    ShowEntry getCurrentEntry();

    Queue getQueue(long id);

    /**
     * The queued entry that changes the watched (watchlist) flag, or null.
     */
    ShowEntry findWatchEntry(Queue queue);

    /**
     * The queued entry that changes the favorite flag, or null.
     */
    ShowEntry findFavoriteEntry(Queue queue);

    /**
     * Forgets the running request and its entry, then sends the next queued entry.
     */
    void clearCurrent();

    void reportFailure(Throwable error, Video.Type type, long showId, long seasonId, long episodeId, String name, byte flags, String tag);

    AnalyticsEvents getAnalytics();
}
