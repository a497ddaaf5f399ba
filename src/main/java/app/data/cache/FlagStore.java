package app.data.cache;

import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.user.FavoritesCollectionResponseCB;
import com.welvibex.android.model.favorite.Favorite;
import com.welvibex.android.model.favorite.Favorites;
import com.welvibex.android.model.favorite.Watchlist;

import app.config.LoadCallback;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;

import cache.CacheState;

import java.util.ArrayList;

/**
 * Loads the signed-in user's watchlist (favorite movies and shows) from the server into the
 * watch-state caches (EventFlags, HistoryLogger), which then hold the user's complete state and are
 * saved to their files. Nothing is fetched while both caches already hold it, as after Application
 * read them from the files of the same user.
 */
public final class FlagStore extends ApiCallback {
    public static final FlagStore INSTANCE = new FlagStore();

    public final ArrayList<LoadCallback> listeners = new ArrayList<>();
    public ApiCall request;
    /**
     * The failure of the last load, cleared when a new load starts.
     */
    public Throwable error;

    /**
     * True when both caches hold the user's complete state.
     */
    public boolean isEnabled() {
        return EventFlags.INSTANCE.state == CacheState.preloaded && HistoryLogger.instance.mode == 2;
    }

    /**
     * The listener learns the outcome once: at once when the caches are complete, otherwise when
     * the running or a new request ends.
     */
    public void load(LoadCallback listener) {
        if (request == null && isEnabled()) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        if (listener != null) {
            listeners.add(listener);
            listener.onStart();
        }
        if (request != null) {
            return;
        }
        error = null;
        ApiCall<FavoritesCollectionResponseCB> call = Application.instance.api.getFavoritesCollection();
        prepare(o5_2.e(call));
        call.enqueue(this);
        request = call;
    }

    @Override
    public void onRequestSuccess(Object result) {
        request = null;
        Watchlist watchlist = ((FavoritesCollectionResponseCB) result).getResponse();
        // Both caches start over as complete, so titles not in the watchlist read as not
        // favorited.
        EventFlags.INSTANCE.reset(false);
        HistoryLogger.instance.reset(false);
        if (watchlist != null) {
            Favorites movies = watchlist.getMovies();
            if (movies != null && movies.getFavorites() != null) {
                for (Favorite movie : movies.getFavorites()) {
                    EventFlags.INSTANCE.setFavorite(movie.getId(), Boolean.TRUE, false);
                }
            }
            Favorites shows = watchlist.getShows();
            if (shows != null && shows.getFavorites() != null) {
                for (Favorite show : shows.getFavorites()) {
                    HistoryLogger.instance.setShowFlag(show.getId(), Boolean.TRUE, false);
                }
            }
        }
        EventFlags.INSTANCE.save();
        HistoryLogger.instance.save();
        notifyListeners();
    }

    @Override
    public void onRequestFailure(Throwable throwable) {
        request = null;
        error = throwable;
        notifyListeners();
    }

    /**
     * The list is copied and cleared first, so a listener that loads again is kept for the next
     * request.
     */
    private void notifyListeners() {
        ArrayList<LoadCallback> pending = new ArrayList<>(listeners);
        listeners.clear();
        for (LoadCallback listener : pending) {
            if (error == null) {
                listener.onSuccess();
            } else {
                listener.onError(error);
            }
        }
    }
}
