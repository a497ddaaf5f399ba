/*
 * Maps a cache key to a data file in the browse folder of the app cache directory; the cache
 * readers and writers all build their paths through these two methods.
 */
package app.cache2;

import com.welvibex.android.Application;

import java.io.File;

public final class BrowseCache {
    public final String fileName;

    public BrowseCache(String fileName) {
        this.fileName = fileName;
    }

    public static final File getFile(BrowseCache browseCache) {
        browseCache.getClass();
        // A key of "home" gives the file home.data inside the browse folder.
        return new File(getDirectory(), browseCache.fileName + ".data");
    }

    public static File getDirectory() {
        return new File(Application.instance.getCacheDir(), "browse");
    }

}
