/*
 * Serves three roles chosen by constructor, reusing the two untyped fields for each. As a
 * preferences wrapper, primary is the preferences name and cache the lazily opened
 * SharedPreferences. As a Glide ModelLoaderFactory, primary is a Context and cache the data class.
 * As a bitmap cache, primary is the lazily made directory and cache a SparseArray of entries keyed
 * by object id. Each method casts the fields to its own role's types. Cache entries pair an
 * in-memory bitmap with a file on disk and carry a timestamp signature, and saveKeys writes the
 * id/timestamp index that the mode 2 constructor reads back.
 */
package app.image2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;

import app.ads2.AnalyticsTracker;
import app.config.DataManager;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.BitmapCacheEntry;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.model.ObjectWithId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import app.files.FileOps;

public abstract class ImageCache implements ModelLoaderFactory {
    public Object primary;
    public Object cache;

    public ImageCache(String prefsId) {
        primary = prefsId;
    }

    public ImageCache(Context context, Class uriType) {
        primary = context;
        cache = uriType;
    }

    /**
     * Mode 2 leaves primary null so that getDirectory derives the directory. It rebuilds the id
     * index from two stored strings: comma-separated ids, and run-length signatures written as
     * timestamp,count pairs, each pair giving the timestamp for the next count ids in order.
     * Restored entries hold no bitmap, and getBitmap decodes them from file on demand.
     */
    public ImageCache(int mode) {
        // any mode other than 2 sets up the account preferences; mode 2 restores the bitmap cache index
        if (mode != 2) {
            primary = "account_prefs";
            return;
        }
        cache = new SparseArray<>();
        try {
            String keys = LocalPrefsHolder.instance.getKeys(getDirName());
            String signs = LocalPrefsHolder.instance.getSigns(getDirName());
            // Both strings empty means there is no saved index; exactly one empty means the two
            // were written out of step.
            if (keys.isEmpty() || signs.isEmpty()) {
                if (!keys.isEmpty() || !signs.isEmpty()) {
                    throw new IllegalStateException("keys and signatures data is out of sync");
                }
                return;
            }

            String[] keysArr = keys.split(",");
            String[] signsArr = signs.split(",");
            if (keysArr.length == 0) {
                throw new IllegalStateException("keys array is empty");
            }

            if (signsArr.length < 2) {
                throw new IllegalStateException("signatures array is too short " + signsArr.length);
            }

            // For keys "5,9,12" and signs "100,2,200,1": ids 5 and 9 get 100 and the count reaches
            // 0 with values left, so 200,1 is read. Id 12 then gets 200, and the count reaches 0
            // at the end of signs with no ids left, so the loop breaks.
            int signArrIndex = 0;
            long ts = Long.parseLong(signsArr[signArrIndex++]);
            int countLeft = Integer.parseInt(signsArr[signArrIndex++]);
            if (countLeft < 1) {
                throw new IllegalStateException("incorrect initial signature count value: " + countLeft);
            }

            for (int i = 0; i < keysArr.length; ++i) {
                int k = Integer.parseInt(keysArr[i]);
                ((SparseArray<BitmapCacheEntry>) cache).put(k, new BitmapCacheEntry(null, ts));
                --countLeft;
                if (countLeft == 0) {
                    if (signArrIndex == signsArr.length) {
                        if (i + 1 != keysArr.length) {
                            throw new IllegalStateException("Signatures count does not match keys count");
                        }
                        break;
                    }

                    ts = Long.parseLong(signsArr[signArrIndex++]);
                    countLeft = Integer.parseInt(signsArr[signArrIndex++]);
                    if (countLeft < 1) {
                        throw new IllegalStateException("incorrect signature count value: " + countLeft);
                    }
                }
            }

            // A positive count here means the last pair claimed more ids than were stored.
            if (countLeft != 0) {
                throw new IllegalStateException("Keys count does not match signature count");
            }
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ((SparseArray<BitmapCacheEntry>) cache).clear();
        }
    }

    public final boolean hasPref(String key) {
        return getPrefs().contains(key);
    }

    public final boolean getPrefBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public final boolean getPrefBoolean(String key, boolean defVal) {
        return getPrefs().getBoolean(key, defVal);
    }

    /**
     * The image stores (SourceImageSpec) override the next three. A preferences store (AppPreferences,
     * UserStorage) keeps no image files: it has no directory, no file names and supports no object.
     */
    public String getDirName() {
        return null;
    }

    public String getFileExtension(ObjectWithId object, int sizeVar) {
        return null;
    }

    public boolean isSupported(ObjectWithId object) {
        return false;
    }

    /**
     * Builds the directory under the app cache dir on first use and creates it when it is missing.
     * Below API 26 a failed mkdirs is only recorded, so the returned File may not exist.
     */
    public final File getDirectory() {
        if (primary == null) {
            primary = new File(Application.instance.getCacheDir(), getDirName());
        }

        File file = (File) primary;
        if (!file.exists()) {
            if (Build.VERSION.SDK_INT < 26) {
                if (!file.mkdirs()) {
                    FirebaseCrashlytics.getInstance().recordException(new IOException("Failed to create cache directory " + ((File) primary).toString()));
                }
            } else {
                FileOps.createDirectories(file);
            }
        }

        return (File) primary;
    }

    /**
     * The name is the object id plus the extension's text from its last dot; for example, id 42
     * with extension "full.jpg" gives "42.jpg".
     */
    public final File getFile(ObjectWithId object, int sizeVar) {
        String ext = getFileExtension(object, sizeVar);
        return new File(getDirectory(), object.getId() + ext.substring(ext.lastIndexOf(".")));
    }

    /**
     * Returns the in-memory bitmap when there is one; otherwise it decodes the size-0 file and
     * keeps the result. A missing entry is created with timestamp 0, so it passes
     * isCachedWithSignature only for timestamp 0. A call for an uncached object is logged, not
     * refused.
     */
    public final Bitmap getBitmap(ObjectWithId object) {
        if (!isCached(object, 0)) {
            AnalyticsTracker.logMessage("Attempt to get not cached image");
        }
        SparseArray<BitmapCacheEntry> bitmaps = (SparseArray<BitmapCacheEntry>) cache;
        BitmapCacheEntry entry = bitmaps.get((int) object.getId());
        if (entry != null && entry.bitmap != null) {
            return entry.bitmap;
        }

        Bitmap bmp = BitmapFactory.decodeFile(getFile(object, (int) 0).toString());
        if (entry != null) {
            entry.bitmap = bmp;
        } else {
            ((SparseArray<BitmapCacheEntry>) cache).put((int) object.getId(), new BitmapCacheEntry(bmp, 0));
        }
        return bmp;
    }

    /**
     * Meaningful only after the (Context, Class) constructor: cache is the data class that the
     * file and Uri delegates are built for.
     */
    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
        return new MediaUriLoader(
                (Context) primary,
                multiFactory.build(File.class, (Class) cache),
                multiFactory.build(Uri.class, (Class) cache),
                (Class) cache);
    }

    /** Glide's factory contract; the loader keeps no resources to release. */
    @Override
    public final void teardown() {
    }

    /**
     * Opens the preferences named by primary in private mode (0) on first call and keeps them in
     * cache. Every pref accessor goes through here.
     */
    public final SharedPreferences getPrefs() {
        if ((SharedPreferences) cache == null) {
            cache = Application.instance.getSharedPreferences((String) primary, 0);
        }
        return (SharedPreferences) cache;
    }

    public final String getPrefString(String key, String defVal) {
        return getPrefs().getString(key, defVal);
    }

    /**
     * Ignores timestamps: either a bitmap in memory or a file at the given size counts.
     */
    public final boolean isCached(ObjectWithId object, int size) {
        BitmapCacheEntry entry = ((SparseArray<BitmapCacheEntry>) cache).get((int) object.getId());
        if (entry != null && entry.bitmap != null) {
            return true;
        }

        File file = getFile(object, size);
        return file.exists();
    }

    /**
     * Requires an entry whose timestamp equals the given one. A file on disk without a matching
     * entry counts as not cached.
     */
    public final boolean isCachedWithSignature(ObjectWithId object, long timestamp, int size) {
        BitmapCacheEntry entry = ((SparseArray<BitmapCacheEntry>) cache).get((int) object.getId());
        if (entry != null && timestamp == entry.timestamp) {
            if (entry.bitmap != null) {
                return true;
            }
            return getFile(object, size).exists();
        }
        return false;
    }

    /**
     * Checks each supported object against DataManager's current sources version and stops at the
     * first miss. Unsupported objects are skipped, and an empty list gives true.
     */
    public final boolean areAllCached(int sizeVar, List<? extends ObjectWithId> objects) {
        long tsFromReceivedData = DataManager.getInstance().getSourcesVersion();
        Iterator it = objects.iterator();
        while (it.hasNext()) {
            ObjectWithId object = (ObjectWithId) it.next();
            if (isSupported(object) && !isCachedWithSignature(object, tsFromReceivedData, sizeVar)) {
                return false;
            }
        }
        return true;
    }

    /**
     * apply() writes asynchronously, so the value is visible through getPrefs at once but may not
     * yet be on disk.
     */
    public final void putPrefBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public final void putPrefInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public final void putPrefLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public final void putPrefString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public final void removePref(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * Writes ids in the SparseArray's ascending key order and collapses consecutive equal
     * timestamps into timestamp,count pairs, the format the mode 2 constructor parses.
     */
    public final void saveKeys() {
        StringBuilder keysStr = new StringBuilder(512);
        StringBuilder valsStr = new StringBuilder(128);
        long ts = 0;
        int countTs = 0;
        for (int i = 0; i < ((SparseArray<BitmapCacheEntry>) cache).size(); ++i) {
            int k = ((SparseArray<BitmapCacheEntry>) cache).keyAt(i);
            BitmapCacheEntry entry = ((SparseArray<BitmapCacheEntry>) cache).get(k);

            if (keysStr.length() > 0)
                keysStr.append(',');
            keysStr.append(k);
            // The first entry starts a run and a new timestamp flushes the previous run; an equal
            // timestamp only extends the count and skips the reset to 1. For example, 5:100,
            // 9:100, 12:200 gives "5,9,12" and "100,2,200,1".
            if (countTs == 0) {
                ts = entry.timestamp;
            } else if (ts != entry.timestamp) {
                if (valsStr.length() > 0)
                    valsStr.append(',');
                valsStr.append(ts);
                valsStr.append(',');
                valsStr.append(countTs);
                ts = entry.timestamp;
            } else {
                ++countTs;
                continue;
            }
            countTs = 1;
        }

        // Flushes the last run. With no entries both strings stay empty, which the restoring
        // constructor treats as no index.
        if (countTs > 0) {
            if (valsStr.length() > 0)
                valsStr.append(',');
            valsStr.append(ts);
            valsStr.append(',');
            valsStr.append(countTs);
        }
        LocalPrefsHolder.instance.putPrefString(getDirName() + "_keys", keysStr.toString());
        LocalPrefsHolder.instance.putPrefString(getDirName() + "_signs", valsStr.toString());
    }

    /**
     * Updates memory only: no file is written, and the entry is not persisted until saveKeys.
     */
    public final void putBitmap(ObjectWithId object, Bitmap bitmap, long timestamp) {
        BitmapCacheEntry cachedObject = ((SparseArray<BitmapCacheEntry>) cache).get((int) object.getId());
        if (cachedObject == null) {
            ((SparseArray<BitmapCacheEntry>) cache).put((int) object.getId(), new BitmapCacheEntry(bitmap, timestamp));
        } else {
            cachedObject.bitmap = bitmap;
            cachedObject.timestamp = timestamp;
        }
    }

    /**
     * An entry with the same timestamp keeps its bitmap. A changed timestamp drops the stale
     * bitmap, so the copied file is decoded next time.
     */
    public final void putFile(ObjectWithId object, File from, long timestamp, int size) {
        BitmapCacheEntry cachedObject = ((SparseArray<BitmapCacheEntry>) cache).get((int) object.getId());
        if (cachedObject == null) {
            ((SparseArray<BitmapCacheEntry>) cache).put((int) object.getId(), new BitmapCacheEntry(null, timestamp));
        } else if (cachedObject.timestamp != timestamp) {
            cachedObject.bitmap = null;
            cachedObject.timestamp = timestamp;
        }

        File to = getFile(object, size);

        // The entry is updated before the copy. If copying fails, the error is recorded and the
        // target file is removed, so signature checks then depend on the in-memory bitmap only.
        try (InputStream inputStream = new FileInputStream(from);
             OutputStream outputStream = new FileOutputStream(to)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            to.delete();
        }
    }
}
