package search;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.search.SearchResult;

import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;
import app.data.cache.WatchStateCache;

/**
 * Holds only static helpers and is never instantiated.
 */
public abstract class SearchResultStatus {

    /**
     * Find out the watched state for any result
     * @param result Search result
     * @return the cached watched state, false if storage is not ready, null for other result types
     */
    public static Boolean getWatchedState(SearchResult result){
        // Before storage is ready every result reports false, so a toggle then marks it watched.
        if(!StorageHolder.INSTANCE.isLoggedIn()){
            return Boolean.FALSE;    // cache is not initialized
        }

        switch (result.getType()){
            case movie:
            {
                return EventFlags.INSTANCE.getMovieFlag(result.getId());
            }
            case show:
            {
                return HistoryLogger.instance.getShowFlag(result.getId());
            }
            case episode:
            {
                WatchStateCache hl = HistoryLogger.instance;
                // parseInt throws NumberFormatException if the season number is not numeric.
                return hl.getEpisodeFlag(Integer.parseInt(result.getSeason_number()), result.getShow().getId(), result.getId());
            }
            default:
                // not handled
                return null;
        }
    }


}
