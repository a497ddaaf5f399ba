/*
 * Caches movie data in two tiers: an in-memory LruCache of 10 decoded MovieCachedData objects and
 * an EvictingLruCache of file names for JSON files under the app cache's "movie" directory. get
 * tries memory first, then reads the file with Jackson and copies the result into memory; put
 * writes to both tiers. Removing or evicting a file entry deletes its file, so fileCache decides
 * what stays on disk. The constructor rebuilds that file index from the directory contents.
 */
package app.cache3;

import android.os.Build;
import android.util.LruCache;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.model.movie.MovieCachedData;

import app.text.TextUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import app.util.ViewUtils;

import app.files.FileOps;

import app.strings.StringHelper;

import app.ads2.AnalyticsTracker;

public final class MovieFileCache implements MovieDataCache {

    public final File cacheDir = new File(Application.instance.getCacheDir(), "movie");
    public final EvictingLruCache fileCache = new EvictingLruCache(this);
    /**
     * Raw LruCache keyed by the movie id, holding at most 10 decoded objects.
     */
    public final LruCache movieCache = new LruCache<>(10);

    public MovieFileCache() {
        final File dir = this.cacheDir;
        final File[] files;
        if (!dir.exists()) {
            if (Build.VERSION.SDK_INT < 26) {
                if (!dir.mkdirs()) {
                    FirebaseCrashlytics.getInstance().recordException(new IOException(
                            "Failed to create cache directory " + this.cacheDir));
                }
            } else {
                FileOps.createDirectory(dir);
            }
        }

        // One timestamp is taken for the whole scan, so every file is aged against the same
        // moment.
        final long now = System.currentTimeMillis();
        // The snapshot is taken once before the loop, so ids put during the loop are not checked
        // against it.
        final Map snapshot = this.fileCache.snapshot();
        files = this.cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                final String name = file.getName();
                final int index = TextUtils2.indexOf(name, "-#", 0, false, 6);

                Long l;
                if (index >= 0) {
                    // The id starts two characters after "-#"; for "movie-#42.data" the marker is
                    // at 5, the id runs from 7 up to the '.' at 9, giving "42" and so 42L.
                    final int startIndex2 = index + 2;
                    final int endIndex = TextUtils2.indexOfChar(name, '.', startIndex2, false, 4);
                    // Any failure while cutting or parsing the id leaves it null, and the file is
                    // then deleted below.
                    try {
                        final String substring = name.substring(startIndex2, endIndex);
                        l = Long.valueOf(substring);
                    } catch (Exception unused) {
                        l = null;
                    }
                } else {
                    l = null;
                }

                if (l == null) {
                    if (Build.VERSION.SDK_INT < 26) {
                        deleteFile(file);
                    } else {
                        FileOps.delete(file);
                    }
                } else if (now - file.lastModified() > 259200000L) {
                    // Files older than three days are dropped.
                    if (snapshot.containsKey(l)) {
                        // Removing through fileCache makes entryRemoved delete the file.
                        this.fileCache.remove(l);
                    } else {
                        if (Build.VERSION.SDK_INT < 26) {
                            deleteFile(file);
                        } else {
                            FileOps.delete(file);
                        }
                    }
                } else if (!snapshot.containsKey(l)) {
                    // Recent files are indexed by name; once more than 40 are put, LruCache evicts
                    // the oldest and their files are deleted.
                    this.fileCache.put(l, file.getName());
                }
            }
        }
    }

    public static void deleteFile(File file) {
        // A failed delete is reported to Crashlytics and otherwise ignored; no exception is
        // thrown.
        if (!file.delete()) {
            FirebaseCrashlytics.getInstance().recordException(
                    new IOException(StringHelper.concat("Failed to delete file ", file.getAbsolutePath())));
        }
    }

    public final MovieCachedData get(final long id) {
        // A hit in memory skips the disk entirely.
        MovieCachedData movieCachedData = (MovieCachedData) this.movieCache.get(id);
        if (movieCachedData != null) {
            return movieCachedData;
        }

        final Long value = id;
        final String filename = this.fileCache.get(value);
        // A missing or empty file name counts as a miss and returns null.
        if (filename != null && (filename.length() != 0)) {
            final ObjectMapper objectMapper = new ObjectMapper();
            final File file = new File(this.cacheDir, filename);
            if (file.exists()) {
                try {
                    // A successful read is copied into memory so the next get for this id skips
                    // the file.
                    movieCachedData = objectMapper.readValue(file, MovieCachedData.class);
                    this.movieCache.put(id, movieCachedData);
                } catch (Exception e) {
                    // An unreadable file is reported and deleted, and null is returned, because
                    // movieCachedData is still null here.
                    ViewUtils.reportReadError(e, file, "movie");
                    if (Build.VERSION.SDK_INT < 26) {
                        deleteFile(file);
                    } else {
                        FileOps.delete(file);
                    }
                }
            } else {
                // The file has vanished, so only the index entry is dropped; entryRemoved finds no
                // file and deletes nothing.
                this.fileCache.remove(id);
            }
            return movieCachedData;
        }

        return null;
    }

    public final void put(final MovieCachedData movieCachedData) {
        // Memory is updated before the write, so the object is returned by get even if the file
        // write fails.
        this.movieCache.put(movieCachedData.getMovie().getId(), movieCachedData);
        final String filename = writeMovieFile(movieCachedData);
        final Long id = movieCachedData.getMovie().getId();
        // Re-putting an existing id passes a non-null newValue to entryRemoved, so the freshly
        // written file is kept.
        this.fileCache.put(id, filename);
    }

    /**
     * Memory goes first, then the file entry, whose removal deletes the file.
     */
    public final void remove(final long id) {
        this.movieCache.remove(id);
        this.fileCache.remove(id);
    }

    /**
     * Only a missing or different height is written, and the file only when the movie is stored
     * on disk. An uncached movie is left alone.
     */
    public final void setAdHeight(final long id, final int adHeight) {
        // get may load the data from disk into memory, so the height set below also lives on in
        // the memory copy.
        final MovieCachedData movieData = get(id);
        if (movieData != null) {
            final Integer storedHeight = movieData.getAdHeight();
            if (storedHeight == null || storedHeight.intValue() != adHeight) {
                movieData.setAdHeight(adHeight);
                if (this.fileCache.get(id) != null) {
                    // The name comes from the id, so this overwrites the same file that fileCache
                    // already indexes.
                    writeMovieFile(movieData);
                }
            }
        }
    }

    public final void clear() {
        // evictAll on fileCache calls entryRemoved with a null newValue for each entry, deleting
        // every indexed file; files not in the index stay on disk.
        this.movieCache.evictAll();
        this.fileCache.evictAll();
    }

    public final String writeMovieFile(final MovieCachedData movieData) {
        // The name follows the pattern the constructor parses: id 42 gives "movie-#42.data".
        final String filename = "movie-#" + movieData.getMovie().getId() + ".data";
        final File file = new File(this.cacheDir, filename);
        try {
            final ObjectMapper objectMapper = new ObjectMapper();
            // NON_NULL leaves null fields out of the written JSON.
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            objectMapper.writeValue(file, movieData);
        } catch (IOException e) {
            AnalyticsTracker.logException(e);
            // On a write failure the error is logged and null is returned in place of a file name.
            return null;
        }
        return filename;
    }

}
