package app.files;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The java.nio.file forms of the file operations that callers use from API 26 on (below it they
 * use File.mkdirs and File.delete). A failure is recorded, not thrown, as the older branches do.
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

    public static void delete(File file) {
        try {
            Files.delete(file.toPath());
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
