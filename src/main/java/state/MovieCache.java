package state;

import android.util.JsonWriter;

import androidx.collection.LongSparseArray;

import app.data.cache.CacheFile;
import app.util.DialogBuilderFactory;

import cache.CacheState;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.intro.SimpleEntityChange;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The user's watchlist (watched) and favorite state of movies, one byte per movie id: bits 0-1 the
 * watchlist value, bits 2-3 the favorite value (app.util.DialogBuilderFactory). The movie
 * counterpart of app.data.cache.WatchStateCache; Application loads it from its file at start, the
 * toggles and the sync queue (WatchlistSyncManager) change it.
 */
public final class MovieCache {
    public final LongSparseArray<Byte> entries = new LongSparseArray<>();
    /**
     * Null until the file was read or the cache was reset.
     */
    public CacheState state;
    /**
     * Time of the last change of a watchlist value.
     */
    public long timestamp;
    public final CacheFile file;
    public final UserStorage userStorage;

    public MovieCache() {
        timestamp = System.currentTimeMillis();
        file = new CacheFile(0);
        userStorage = StorageHolder.INSTANCE;
    }

    /**
     * Empties the cache and its file. A clean cache only keeps what is set afterwards; otherwise
     * the cache counts as complete, so unknown movies read as FALSE.
     */
    public void reset(boolean clean) {
        entries.clear();
        file.delete();
        state = clean ? CacheState.clean : CacheState.preloaded;
        timestamp = 0L;
    }

    /**
     * Watchlist value of a movie; null when unknown, FALSE for an unknown movie of a complete
     * cache.
     */
    public Boolean getMovieFlag(long movieId) {
        Boolean value = DialogBuilderFactory.decodeWatchedFlag(entries.get(movieId));
        if (value == null && state == CacheState.preloaded) {
            return Boolean.FALSE;
        }
        return value;
    }

    /**
     * Favorite value of a movie; null when unknown, FALSE for an unknown movie of a complete cache.
     */
    public Boolean getMovieState(long movieId) {
        Boolean value = DialogBuilderFactory.decodeFlagBits(entries.get(movieId));
        if (value == null && state == CacheState.preloaded) {
            return Boolean.FALSE;
        }
        return value;
    }

    public void setWatchlist(long movieId, Boolean watchlist, boolean save) {
        Byte old = entries.get(movieId);
        byte flags = DialogBuilderFactory.withFlagLow(old == null ? (byte) 0 : old, watchlist);
        if (!Objects.equals(DialogBuilderFactory.decodeWatchedFlag(old), watchlist)) {
            timestamp = System.currentTimeMillis();
        }
        put(movieId, flags);
        if (save) {
            save();
        }
    }

    public void setFavorite(long movieId, Boolean favorite, boolean save) {
        Byte old = entries.get(movieId);
        byte flags = DialogBuilderFactory.withFlagHigh(old == null ? (byte) 0 : old, favorite);
        put(movieId, flags);
        if (save) {
            save();
        }
    }

    /**
     * A movie with neither value left is dropped.
     */
    private void put(long movieId, byte flags) {
        if (flags == 0) {
            entries.remove(movieId);
        } else {
            entries.put(movieId, flags);
        }
    }

    public boolean hasFavoriteMovies() {
        for (int i = 0; i < entries.size(); i++) {
            if (Boolean.TRUE.equals(DialogBuilderFactory.decodeFlagBits(entries.valueAt(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The favorite movies, as the changes that add them.
     */
    public ArrayList<SimpleEntityChange> favoriteMovies() {
        ArrayList<SimpleEntityChange> favorites = new ArrayList<>(64);
        for (int i = 0; i < entries.size(); i++) {
            if (Boolean.TRUE.equals(DialogBuilderFactory.decodeFlagBits(entries.valueAt(i)))) {
                favorites.add(new SimpleEntityChange(entries.keyAt(i), true));
            }
        }
        return favorites;
    }

    /**
     * Writes the cache in the form Application reads at start ("timestamp", "userid", "movies" of
     * "id" and "value"), only for a logged-in user and a complete cache; otherwise the file is
     * deleted. A failed write is left as far as it got.
     */
    public void save() {
        if (userStorage.isLoggedIn() && state == CacheState.preloaded) {
            try {
                String uid = userStorage.getUser().getUid();
                try (JsonWriter writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(file.file), StandardCharsets.UTF_8))) {
                    writer.beginObject();
                    writer.name("timestamp").value(timestamp);
                    writer.name("userid").value(uid);
                    writer.name("movies").beginArray();
                    for (int i = 0; i < entries.size(); i++) {
                        writer.beginObject();
                        writer.name("id").value(entries.keyAt(i));
                        writer.name("value").value(entries.valueAt(i));
                        writer.endObject();
                    }
                    writer.endArray();
                    writer.endObject();
                }
            } catch (IOException e) {
                // write failures are ignored, as for the show cache
            }
        } else {
            file.delete();
        }
    }
}
