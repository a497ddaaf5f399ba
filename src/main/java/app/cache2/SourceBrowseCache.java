package app.cache2;

import app.util.ViewUtils;

import com.welvibex.android.Application;

import java.io.File;

/**
 * The disk copy of the last browsed streaming app's catalogue (SourceBrowseManager): one file in
 * the "browse" directory, read by ReadSourceBrowseCache and written by WriteSourceBrowseCache.
 */
public final class SourceBrowseCache {
    /**
     * The directory is made when missing, so a write finds it.
     */
    public static File getFile() {
        File directory = BrowseCache.getDirectory();
        ViewUtils.ensureDirectory(directory);
        return new File(directory, "SourceBrowse.data");
    }

    public static void clear(SourceBrowseCache cache) {
        ViewUtils.deleteFile(getFile());
    }
}
