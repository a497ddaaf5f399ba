package com.welvibex.android.data.storage;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.configuration.Genres;
import app.util.DialogBuilderFactory;

import java.io.File;
import java.io.IOException;

/**
 * Stores collection of the system-defined genres in the file storage.
 */
public final class GenresStorage extends DialogBuilderFactory {
    /**
     * In-memory copy; while it is non-null, getGenres never re-reads the file.
     */
    public Genres genres;

    /**
     * Restores collection of the genres that was previously stored in the file storage.
     *
     * @param ifModifiedSince timestamp the stored genres are compared against, or NULL to use
     *                        the expiration period.
     * @return existing collection of the genres or NULL if file does not exist, cannot be
     * deserialized or the genres are outdated.
     */
    public final Genres getGenres(Long ifModifiedSince, boolean isSyncRequired) {
        Genres value;
        if (this.genres != null) {
            // Without sync, the held genres are returned even when expired.
            if (isSyncRequired) {
                if (!isDataExpired(ifModifiedSince)) {
                    value = this.genres;
                } else {
                    value = null;
                }
            } else {
                value = this.genres;
            }
        } else {
            File jsonFile = getStorageFile();
            if (jsonFile.exists()) {
                // With sync and no timestamp, a file that isExpired rejects is not parsed, and
                // genres stays null.
                if (isSyncRequired && ifModifiedSince == null && !isExpired(jsonFile)) {
                    value = null;
                } else {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        this.genres = mapper.readValue(jsonFile, Genres.class);
                        // The null check keeps isDataExpired from throwing on a null result.
                        if (this.genres != null && isSyncRequired) {
                            if (isDataExpired(ifModifiedSince)) {
                                value = null;
                            } else {
                                value = this.genres;
                            }
                        } else {
                            value = this.genres;
                        }
                    } catch (IOException e) {
                        // A file that fails to parse is deleted so the next call does not retry
                        // it; null is returned.
                        reportRestoreFailure(e, jsonFile, "genres");
                        this.genres = null;
                        File existingFile = getStorageFile();
                        if (existingFile.exists()) {
                            deleteExpiredFile(existingFile);
                        }
                        value = this.genres;
                    }
                }
            } else {
                value = this.genres;
            }
        }
        return value;
    }

    @Override
    public final String getStorageName() {
        return "GenresStorage";
    }

    @Override
    public final long getMaxAgeMillis() {
        // 24 hours.
        return 86400000L;
    }

    /**
     * Checks if genres data is outdated.
     *
     * @param ifModifiedSince timestamp to compare with, or NULL to use the expiration period.
     * @return TRUE if data is outdated and must be replaced or FALSE otherwise.
     */
    public final boolean isDataExpired(Long ifModifiedSince) {
        Genres g = this.genres;
        if (g == null) {
            // Callers must check genres for null first; every call in getGenres does.
            throw new IllegalStateException("Do not call isDataExpired when data is null");
        }

        boolean result;
        // getTimestamp() is in seconds on the expiry path but is compared directly with
        // ifModifiedSince, which must use the same unit. Example: timestamp 1,000 expires once the
        // clock passes 1,000,000 + 86,400,000 = 87,400,000 ms.
        if (ifModifiedSince != null) {
            // Keep in the storage if modify time of storage is equal or later
            // than one that was provided in the request.
            result = g.getTimestamp() < ifModifiedSince;
        } else {
            // Keep in the storage if it was just saved. Invalidate otherwise.
            result = g.getTimestamp() * 1000L + getMaxAgeMillis() < System.currentTimeMillis();
        }
        return result;
    }

}
