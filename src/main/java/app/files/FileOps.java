package app.files;

import android.content.res.Configuration;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * The java.nio.file forms of the file operations that callers use from API 26 on (below it they
 * use File.mkdirs and File.delete). A failure is recorded, not thrown, as the older branches do.
 * Also tells whether the app runs on a tablet, and whether a request path names a given list.
 */
public abstract class FileOps {

    public static void createDirectories(File dir) {
        try {
            Files.createDirectories(dir.toPath());
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void createDirectory(File dir) {
        try {
            Files.createDirectory(dir.toPath());
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** True on a large or extra large screen, where some screens open as dialogs. */
    public static boolean isTablet() {
        int size = Application.instance.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Whether the path segments hold first directly followed by second, e.g. ".../movies/all?..."
     * for "movies", "all".
     */
    public static boolean hasPathSegments(List<String> segments, String first, String second) {
        for (int index = 0; index + 1 < segments.size(); index++) {
            if (first.equals(segments.get(index)) && second.equals(segments.get(index + 1))) {
                return true;
            }
        }
        return false;
    }

    public static void delete(File file) {
        try {
            Files.delete(file.toPath());
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
