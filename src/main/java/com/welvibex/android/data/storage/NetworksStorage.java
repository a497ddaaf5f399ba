package com.welvibex.android.data.storage;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.configuration.Networks;
import app.util.DialogBuilderFactory;

import java.io.File;
import java.io.IOException;

/**
 * Stores collection of the system-defined networks in the file storage.
 */
public final class NetworksStorage extends DialogBuilderFactory {
    /**
     * In-memory copy; while it is non-null, getNetworks never re-reads the file.
     */
    public Networks networks;

    /**
     * This method restores collection of the networks from the previously stored version of the JSON
     * file that was previously stored.
     *
     * @param ifModifiedSince timestamp the stored networks are compared against, or NULL to use
     *                        the expiration period.
     * @return existing collection of the networks or NULL if: file does not exist, file cannot be
     * deserialized, networks are outdated (and not requested to renew).
     */
    public final Networks getNetworks(Long ifModifiedSince, boolean isSyncRequired) {
        Networks value;
        if (this.networks != null) {
            // Without sync, the held networks are returned even when expired.
            if (isSyncRequired) {
                if (!isDataExpired(ifModifiedSince)) {
                    value = this.networks;
                } else {
                    value = null;
                }
            } else {
                value = this.networks;
            }
        } else {
            File jsonFile = getStorageFile();
            if (jsonFile.exists()) {
                // With sync and no timestamp, a file that isExpired rejects is not parsed, and
                // networks stays null.
                if (isSyncRequired && ifModifiedSince == null && !isExpired(jsonFile)) {
                    value = null;
                } else {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        this.networks = mapper.readValue(jsonFile, Networks.class);
                        // The null check keeps isDataExpired from throwing on a null result.
                        if (this.networks != null && isSyncRequired) {
                            if (isDataExpired(ifModifiedSince)) {
                                value = null;
                            } else {
                                value = this.networks;
                            }
                        } else {
                            value = this.networks;
                        }
                    } catch (IOException e) {
                        // A file that fails to parse is deleted so the next call does not retry
                        // it; null is returned.
                        reportRestoreFailure(e, jsonFile, "networks");
                        this.networks = null;
                        File existingFile = getStorageFile();
                        if (existingFile.exists()) {
                            deleteExpiredFile(existingFile);
                        }
                        value = this.networks;
                    }
                }
            } else {
                value = this.networks;
            }
        }
        return value;
    }

    @Override
    public final String getStorageName() {
        return "NetworksStorage";
    }

    @Override
    public final long getMaxAgeMillis() {
        // 7 days.
        return 604800000L;
    }

    /**
     * Checks if networks data is outdated.
     *
     * @param ifModifiedSince timestamp to compare with, or NULL to use the expiration period.
     * @return TRUE if data is outdated and must be replaced or FALSE otherwise.
     */
    public final boolean isDataExpired(Long ifModifiedSince) {
        Networks n = this.networks;
        if (n == null) {
            // Callers must check networks for null first; every call in getNetworks does.
            throw new IllegalStateException("Do not call isDataExpired when data is null");
        }

        boolean result;
        // getTimestamp() is in seconds on the expiry path but is compared directly with
        // ifModifiedSince, which must use the same unit. Example: timestamp 1,000 expires once the
        // clock passes 1,000,000 + 604,800,000 = 605,800,000 ms.
        if (ifModifiedSince != null) {
            // Keep in the storage if modify time of storage is equal to or later
            // than value provided in the request.
            result = n.getTimestamp() < ifModifiedSince;
        } else {
            // Keep in the storage if it has just been saved.
            // Invalidate otherwise.
            result = n.getTimestamp() * 1000L + getMaxAgeMillis() < System.currentTimeMillis();
        }
        return result;
    }

}
