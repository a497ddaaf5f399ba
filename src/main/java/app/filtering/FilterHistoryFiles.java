/*
 * Builds the cache paths for saved filter history: a filtering folder inside the application's
 * cache directory, holding one data file for movies and one for shows.
 */
package app.filtering;

import com.welvibex.android.Application;

import java.io.File;

public final class FilterHistoryFiles {
    public static File cacheDirectory() {
        return new File(Application.instance.getCacheDir(), "filtering");
    }

    public static File moviesHistoryFile() {
        return new File(cacheDirectory(), "MoviesFilterHistory.data");
    }

    public static File showsHistoryFile() {
        return new File(cacheDirectory(), "ShowsFilterHistory.data");
    }
}
