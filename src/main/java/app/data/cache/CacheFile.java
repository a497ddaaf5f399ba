package app.data.cache;

import app.lib.task.CacheFiles;
import app.util.DialogBuilderFactory;

import java.io.File;

/**
 * The file in the app cache directory that keeps one watch-state cache: kind 0 the movies
 * (state.MovieCache), kind 1 the shows (WatchStateCache). The File is made by prepare(), which
 * Application calls at start before the caches are read.
 */
public final class CacheFile {
    public final int kind;
    public File file;

    public CacheFile(int kind) {
        this.kind = kind;
    }

    public void prepare() {
        if (file == null) {
            file = CacheFiles.cacheFile("watch_state", kind);
        }
    }

    /**
     * Deletes the file, so nothing stale is read at the next start.
     */
    public void delete() {
        prepare();
        DialogBuilderFactory.deleteExpiredFile(file);
    }
}
