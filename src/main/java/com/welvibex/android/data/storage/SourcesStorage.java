package com.welvibex.android.data.storage;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;
import app.util.DialogBuilderFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps sources in memory and in a JSON file. Once loaded, the memory copy wins and the file is
 * not read again.
 */
public final class SourcesStorage extends DialogBuilderFactory {

    /**
     * The one shared store (SourcesStorageHolder.INSTANCE is the same object).
     */
    public static final SourcesStorage instance = new SourcesStorage();

    public @Nullable
    Sources sources;

    public SourcesStorage() {
    }

    /**
     * Loads sources list from internal storage.
     *
     * @param configTimestamp Expected timestamp of the data, or null to check the data against its maximum age.
     * @param reload          Set true to get null instead of expired data.
     * @return Sources instance or null if data was not found or if data is obsolete.
     */
    public Sources loadSources(@Nullable Long configTimestamp, boolean reload) {
        if (sources != null) {
            if (reload) {
                // An expired memory copy returns null here but stays cached, so a later call
                // without reload still returns it.
                return isDataExpired(configTimestamp) ? null : sources;
            }
            return sources;
        }

        File file = getStorageFile();
        if (file.exists()) {
            // Stale file and no config timestamp to compare with.
            if (reload && null == configTimestamp && !isExpired(file)) {
                return null;
            }
            try {
                // The value is cached before the expiry check, so expired data returns null yet
                // remains for later calls.
                sources = new ObjectMapper().readValue(file, Sources.class);
                if (sources != null && reload && isDataExpired(configTimestamp)) {
                    return null;
                }
                // Before the cutoff time, saved data without source 345 is discarded.
                if (System.currentTimeMillis() < 1651363200000L) {
                    // After the cutoff this whole check is skipped and any saved list is kept.
                    boolean found = false;
                    for (Source source : sources.getSource()) {
                        if (source.getId() == 345L) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        sources = null;
                    }
                }
            } catch (IOException e) {
                // A file that fails to parse is deleted, so the next load misses cleanly instead
                // of failing the same way.
                reportRestoreFailure(e, file, "sources");
                sources = null;
                File file2 = getStorageFile();
                if (file2.exists()) {
                    DialogBuilderFactory.deleteExpiredFile(file2);
                }
            }
        }

        return sources;
    }

    /**
     * Returns source by id.
     *
     * @param sourceId Source id.
     * @return Source instance.
     * @throws Exception If no source found by id.
     */
    public Source getSourceById(final long sourceId) throws Exception {
        // IllegalStateException means nothing is loaded; a plain Exception means the id is absent.
        // The first match wins.
        if (sources == null) {
            throw new IllegalStateException("Sources are not loaded");
        }

        for (Source source : sources.getSource()) {
            if (source.getId() == sourceId) {
                return source;
            }
        }

        throw new Exception("Source id = '" + sourceId + "' not found");
    }

    public boolean isDataExpired(Long configTimestamp) {
        if (sources == null) {
            throw new IllegalStateException("Do not call isDataExpired when data is null");
        }
        // With a timestamp, any difference counts as expired, newer as well as older.
        if (null != configTimestamp) {
            return sources.getTimestamp() != configTimestamp;
        }
        // The stored timestamp is in seconds and max age in milliseconds. Example: 1,000 s gives
        // 1,000,000 + 864,000,000, so it expires after 865,000,000 ms.
        return sources.getTimestamp() * 1000L + getMaxAgeMillis() < System.currentTimeMillis();
    }

    public boolean hasSourceId(long sourceId) {
        if (sources == null) {
            throw new IllegalStateException("Sources are not loaded");
        }

        for (Source source : sources.getSource()) {
            if (source.getId() == sourceId) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final String getStorageName() {
        return "SourcesStorage";
    }

    @Override
    public final long getMaxAgeMillis() {
        return 864000000L; //10d
    }

    public void saveSources(Sources sources) {
        // Memory is updated before the write, so a failed write still leaves the new data in use.
        // Write errors go to Crashlytics and are not thrown.
        this.sources = sources;
        File file = getStorageFile();
        ObjectMapper mapper = new ObjectMapper();
        // Null fields are left out of the file.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        try {
            mapper.writeValue(file, sources);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Application.items is replaced by the names of sources whose non-empty package passes
        // d.L.
        ArrayList<String> installedSourceList = new ArrayList<>();
        for (Source source : sources.getSource()) {
            String packageName = source.getPlay_store_package();
            if (packageName != null && !packageName.isEmpty()) {
                if (com.bumptech.glide.d.L(packageName)) {
                    installedSourceList.add(source.getName());
                }
            }
        }
        Application.items = installedSourceList;

    }
}
