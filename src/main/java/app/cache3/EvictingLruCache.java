/*
 * Keeps an LruCache of up to 40 entries, each mapping a numeric id to a file name inside the
 * owner's cache directory, and deletes that file when its entry leaves without a replacement. One
 * class serves two owners: the constructor taking MovieFileCache sets kind 0 and the one taking
 * ShowDiskCache sets kind 1. The owner is kept in self so entryRemoved can cast it back and
 * resolve the file against that owner's cacheDir.
 */
package app.cache3;

import android.os.Build;
import android.util.LruCache;

import com.welvibex.android.data.storage.ShowDiskCache;

import java.io.File;

import app.files.FileOps;

public final class EvictingLruCache extends LruCache<Long, String> {

    public final int kind;
    public final Object self;

    public EvictingLruCache(MovieFileCache cache) {
        // LruCache counts each entry as size 1 by default, so 40 is an entry count.
        super(40);
        this.kind = 0;
        this.self = cache;
    }

    @Override
    public final void entryRemoved(
            final boolean wasEvicted,
            final Long key,
            final String oldValue,
            final String newValue
    ) {
        final Object object2 = this.self;
        switch (this.kind) {
            case 0:
                super.entryRemoved(wasEvicted, key, oldValue, newValue);

                // newValue is null on eviction, remove or evictAll, but non-null when put replaces
                // a key; the file name comes from the id, so deleting on replacement would delete
                // the file that was just written.
                if (newValue == null) {
                    final File oldFile = new File(((MovieFileCache) object2).cacheDir, oldValue);
                    if (oldFile.exists()) {
                        // Below API 26 the owner's deleteFile is used, which reports a failed
                        // delete to Crashlytics instead of throwing.
                        if (Build.VERSION.SDK_INT < 26) {
                            MovieFileCache.deleteFile(oldFile);
                        } else {
                            FileOps.delete(oldFile);
                        }
                    }
                }
                return;
            default:
                super.entryRemoved(wasEvicted, key, oldValue, newValue);

                if (newValue == null) {
                    // This branch calls delete without first checking that the file exists.
                    final File oldFile = new File(((ShowDiskCache) object2).cacheDir, oldValue);
                    if (Build.VERSION.SDK_INT < 26) {
                        ShowDiskCache.deleteFile(oldFile);
                    } else {
                        FileOps.delete(oldFile);
                    }
                }
        }
    }

    public EvictingLruCache(ShowDiskCache cache) {
        super(40);
        this.kind = 1;
        this.self = cache;
    }

}
