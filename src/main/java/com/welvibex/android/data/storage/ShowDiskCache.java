/*
 * Keeps show entries as JSON files in a show folder under the app cache directory and indexes them
 * in an EvictingLruCache that maps each id to its file name. The constructor creates the folder,
 * builds the memory cache, then runs trimCache to index files left on disk. store writes an entry
 * with Jackson and registers it only if the write succeeds; trimCache deletes files with no
 * parsable id or older than 72 hours and adds fresh ones to the index.
 */
package com.welvibex.android.data.storage;

import android.os.Build;
import android.text.TextUtils;

import app.cache3.EvictingLruCache;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.model.ObjectWithId;
import app.files.FileOps;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class ShowDiskCache {
    public final Class entryClass;
    public final File cacheDir;
    public final EvictingLruCache memoryCache;

    public ShowDiskCache() {
        cacheDir = new File(Application.instance.getCacheDir(), "show");
        entryClass = ShowCacheEntry.class;
        if (!cacheDir.exists()) {
            // Below API 26 a false return from mkdirs is recorded to Crashlytics; from API 26
            // FileOps.createDirectories is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (!this.cacheDir.mkdirs()) {
                    FirebaseCrashlytics.getInstance().recordException(new IOException(
                        "Failed to create cache directory " + this.cacheDir.toString()));
                }
            } else {
                FileOps.createDirectories(cacheDir);
            }
        }
        // The memory cache must exist before trimCache runs, since trimCache snapshots and fills
        // it.
        memoryCache = new EvictingLruCache(this);
        trimCache();
    }

    //region DISK CACHE

    public static void deleteFile(File file) {
        // A failed delete is recorded rather than thrown, so trimCache goes on with the next file.
        boolean result = file.delete();
        if (!result) {
            FirebaseCrashlytics.getInstance().recordException(new IOException(
                "Failed to delete file " + file.getAbsolutePath()));
        }
    }

    /**
     * Stores an entry to the disk cache.
     *
     * @param entry Entry to store.
     */
    public final void store(ObjectWithId entry) {
        // Example: id 42 gives show-#42.data, the pattern trimCache parses the id back from.
        String fileName = "show-#" + entry.getId() + ".data";

        String.format("store %s (%d %s) in thread %s",
                      fileName,
                      entry.getId(),
                      entry.getName(),
                      Thread.currentThread().getName());

        File tempCacheFile = new File(cacheDir, fileName);

        long start = System.currentTimeMillis();
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            mapper.writeValue(tempCacheFile, entry);
        } catch (IOException e) {
            // The entry is not registered when it could not be written.
            fileName = null;
        } finally {
            String format = String.format("store %s takes %.3fs for %.3fkB",
                                          fileName, (float) (System.currentTimeMillis() - start) / 1000,
                                          (float) tempCacheFile.length() / 1024);
        }

        // Register the entry at the memory cache for the stored entry.
        if (fileName != null && !TextUtils.isEmpty(fileName)) {
            // Reached only after writeValue returned, so the index gets only file names whose
            // write completed.
            Long id = entry.getId();
            memoryCache.put(id, fileName);
        }
    }

    public final void trimCache() {
        long currentTime = System.currentTimeMillis();

        // Ids of the entries currently held by the memory cache.
        EvictingLruCache imageCache = this.memoryCache;
        Map<Long, String> activeIds = imageCache.snapshot();

        // Iterate through list of files in the show cache folder.
        File[] files = cacheDir.listFiles();
        // listFiles returns null if the folder is missing or unreadable; in that case nothing is
        // trimmed.
        if (files != null) {
            for (File file : files) {
                // Check the age of the file. If the file is too
                // old - it should be removed.
                String name = file.getName();
                Long id = null;
                // Example: show-#42.data gives start1 4, start2 6, end 8 and id 42; with no dot
                // after -#, end is -1, substring throws and id stays null.
                int start1 = name.indexOf("-#");
                if (start1 >= 0) {
                    int start2 = start1 + 2;
                    int end = name.indexOf('.', start2);
                    try {
                        id = Long.valueOf(name.substring(start2, end));
                    } catch (Exception e) {
                        // leave null
                    }
                }
                if (id == null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        deleteFile(file);
                    } else {
                        FileOps.delete(file);
                    }
                    continue;
                }
                // 259200000 ms is 72 hours; files last modified earlier than that are expired.
                if (currentTime - file.lastModified() > 259200000L) {
                    // An expired file that is still in the index is only removed from the memory
                    // cache here, not deleted directly.
                    if (activeIds.containsKey(id)) {
                        imageCache.remove(id);
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            deleteFile(file);
                        } else {
                            FileOps.delete(file);
                        }
                    }
                } else {
                    // Put the file to cache.
                    if (!activeIds.containsKey(id)) {
                        // Fresh files left from earlier runs are indexed, so the memory cache
                        // knows about them.
                        imageCache.put(id, file.getName());
                    }
                }
            }
        }
    } // trimCache

    //endregion
}
