/*
 * Caches top picks in memory and in a JSON file, and treats them as expired two hours after their
 * timestamp. loadTopPicks returns the in-memory copy first and otherwise reads the file with
 * Jackson. With reload set, it returns null instead of expired data. setState drops the file
 * whenever the state leaves ready, so the next load starts from memory or nothing.
 */
package com.welvibex.android.data.storage;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.browse.TopPicks;
import app.util.DialogBuilderFactory;

import java.io.File;
import java.io.IOException;

public final class TopPicksStorage extends DialogBuilderFactory {

    public @Nullable
    TopPicks topPicks;

    /**
     * Starts as ready, so no file is removed until setState is called with another state.
     */
    public StorageState state = StorageState.ready;

    public TopPicksStorage() {
    }

    /**
     * Loads top picks from internal storage.
     *
     * @param reload Set true to get null instead of expired data.
     * @return TopPicks instance or null if data was not found or if data is obsolete.
     */
    public TopPicks loadTopPicks(boolean reload) {
        if (topPicks != null) {
            if (reload) {
                return isDataExpired() ? null : topPicks;
            }
            return topPicks;
        }

        File file = getStorageFile();
        if (file.exists()) {
            // Stale file.
            if (reload && !isExpired(file)) {
                return null;
            }
            try {
                topPicks = new ObjectMapper().readValue(file, TopPicks.class);
                // A null parse result is returned without touching the cached field.
                if (null == topPicks) return null;
                // On this path topPicks stays cached even though null is returned, so a later call
                // with reload false returns the expired data.
                if (reload && isDataExpired()) {
                    return null;
                }
            } catch (IOException e) {
                // Reports the failure, drops the cache, and passes the unreadable file to
                // deleteExpiredFile when it still exists.
                reportRestoreFailure(e, file, "top picks");
                topPicks = null;
                File file2 = getStorageFile();
                if (file2.exists()) {
                    DialogBuilderFactory.deleteExpiredFile(file2);
                }
            }
        }

        return topPicks;
    }

    public boolean isDataExpired() {
        if (topPicks == null) {
            throw new IllegalStateException("Do not call isDataExpired when data is null");
        }
        // The timestamp is compared in milliseconds, with no scaling. For example, data stamped at
        // T expires once the current time passes T + 7,200,000.
        return topPicks.getTimestamp() + getMaxAgeMillis() < System.currentTimeMillis();
    }

    @Override
    public final String getStorageName() {
        return "TopPicksStorage";
    }

    @Override
    public final long getMaxAgeMillis() {
        // 7,200,000 ms is two hours.
        return 7200000L;
    }

    public void setState(StorageState state) {
        this.state = state;
        // Any state other than ready passes the saved file to deleteExpiredFile.
        if (state != StorageState.ready) {
            File file = getStorageFile();
            if (file.exists()) {
                DialogBuilderFactory.deleteExpiredFile(file);
            }
        }
    }
}
