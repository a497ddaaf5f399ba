/*
 * Looks up a search-history result's watch state. It returns false when signed out,
 * HistoryLogger's flag for shows, EventFlags' state for movies, and null for any other type.
 */
package search;

import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.search.SearchHistoryResult;

public abstract class WatchStateHelper {
    public static Boolean getWatchState(SearchHistoryResult result) {
        if (!StorageHolder.INSTANCE.isLoggedIn())
            return false;

        switch (result.getType()) {
            case show:
                return HistoryLogger.instance.getShowFlag(result.getId());
            case movie:
                return EventFlags.INSTANCE.getMovieState(result.getId());
            default:
                return null;
        }
    }
}
