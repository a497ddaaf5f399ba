package app.cache3;

import com.welvibex.android.model.movie.MovieCachedData;

/**
 * The cache MovieRepository2 keeps loaded movies in (MovieFileCache: memory and files).
 */
public interface MovieDataCache {

    MovieCachedData get(long id);

    void put(MovieCachedData movieCachedData);

    void remove(long id);

    void setAdHeight(long id, int adHeight);

    void clear();
}
