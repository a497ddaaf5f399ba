/*
 * Keeps disk-cached source icons, logos and logo add-on images, tracked in three maps from id to a
 * StorageEntry that holds a signature and a lazily decoded Bitmap. The constructor restores each
 * map's signatures from preferences, saveSignatures writes them back in run-length form, and prune
 * and cacheIcon change the icon map. The load methods accept a cached image only when the caller's
 * signature matches the stored one and delete the file on a mismatch. Otherwise they serve the
 * in-memory bitmap or decode the file under the app cache directory.
 */
package app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.AppPreferences;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;

import app.ads2.AnalyticsTracker;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import app.text.TextUtils2;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import app.util.ViewUtils;

import app.files.FileOps;

public final class SourceImageCache {
    /**
     * Icon entries keyed by source id. The file names use the same id, so the key links an entry
     * to its image on disk.
     */
    public final HashMap<Long, StorageEntry> iconCache = new HashMap<>();
    /**
     * Logo entries keyed by source id, mirroring iconCache for the source_logo directory.
     */
    public final HashMap<Long, StorageEntry> logoCache = new HashMap<>();
    /**
     * Add-on logo entries keyed by the id passed to loadLogoAddon, whose file is that id followed
     * by .png.
     */
    public final HashMap<Long, StorageEntry> logoAddonCache = new HashMap<>();

    /**
     * Each prefix matches the cache directory name its images live in, and a corrupt record
     * empties only its own map.
     */
    public SourceImageCache() {
        loadSignatures("source_icon", iconCache);
        loadSignatures("source_logo", logoCache);
        loadSignatures("source_logo_addon", logoAddonCache);
    }

    /**
     * Copies in 1 KB chunks. An IOException is logged and not rethrown, and the destination is
     * removed, so it is missing afterwards.
     */
    public static void copyFile(File file, File file2) {
        try (FileInputStream fileInputStream = new FileInputStream(file);
             FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                // read returns -1 at end of stream, and with a 1024-byte buffer it does not return
                // 0, so the loop ends only at end of stream.
                if (read > 0) {
                    fileOutputStream.write(bArr, 0, read);
                } else {
                    return;
                }
            }
        } catch (IOException e) {
            AnalyticsTracker.logException(e);
            file2.delete();
        }
    }

    /**
     * Returns the named subdirectory of the app cache directory, creating it when absent. The File
     * is returned even if creation failed. Below API 26 a failed mkdirs is recorded to
     * Crashlytics, and from 26 on FileOps.createDirectories does the work.
     */
    public static File ensureCacheDir(String str) {
        File file = new File(Application.instance.getCacheDir(), str);
        if (!file.exists()) {
            if (Build.VERSION.SDK_INT < 26) {
                if (!file.mkdirs()) {
                    FirebaseCrashlytics.getInstance().recordException(new IOException("Failed to create cache directory " + file));
                }
            } else {
                FileOps.createDirectories(file);
            }
        }
        return file;
    }

    /**
     * The name is the source id followed by the icon URL tail starting at the index
     * TextUtils2.indexOfFrom returns for "." from 6, so id 42 with a tail of .png gives 42.png.
     * Calling it also creates the source_icon directory if needed.
     */
    public static File iconFile(Source source) {
        File ensureCacheDir = ensureCacheDir("source_icon");
        long id2 = source.getId();
        String iconURL = source.getIconURL();
        com.bumptech.glide.e_2.o(iconURL, "sourceIconUrl");
        String substring = iconURL.substring(TextUtils2.indexOfFrom(iconURL, ".", 6));
        com.bumptech.glide.e_2.o(substring, "this as java.lang.String).substring(startIndex)");
        String str = id2 + substring;
        return new File(ensureCacheDir, str);
    }

    /**
     * Add-on files always use .png: id 7 maps to 7.png in source_logo_addon.
     */
    public static File logoAddonFile(long j8) {
        File ensureCacheDir = ensureCacheDir("source_logo_addon");
        String str = j8 + ".png";
        return new File(ensureCacheDir, str);
    }

    /**
     * Same naming as iconFile, using the logo URL and the source_logo directory.
     */
    public static File logoFile(Source source) {
        File ensureCacheDir = ensureCacheDir("source_logo");
        long id2 = source.getId();
        String logoURL = source.getLogoURL();
        com.bumptech.glide.e_2.o(logoURL, "sourceLogoUrl");
        String substring = logoURL.substring(TextUtils2.indexOfFrom(logoURL, ".", 6));
        com.bumptech.glide.e_2.o(substring, "this as java.lang.String).substring(startIndex)");
        String str = id2 + substring;
        return new File(ensureCacheDir, str);
    }

    // Keys are stored as a comma list; signatures as pairs of (signature, count of consecutive keys sharing it).
    public static void saveSignatures(String str, HashMap<Long, StorageEntry> hashMap) {
        StringBuilder sb = new StringBuilder(512);
        StringBuilder sb2 = new StringBuilder(128);
        // Runs follow HashMap iteration order, so keys that share a signature but are not adjacent
        // in that order form separate pairs. For keys 5, 6 and 9 with signatures 100, 100 and 200
        // met in that order, keys become 5,6,9 and signatures become 100,2,200,1.
        Iterator<Map.Entry<Long, StorageEntry>> it = hashMap.entrySet().iterator();
        // l8 is the current run's signature and num its length. num stays null until the first
        // entry.
        Long l8 = null;
        Integer num = null;
        while (it.hasNext()) {
            Map.Entry<Long, StorageEntry> next = it.next();
            long longValue = next.getKey().longValue();
            StorageEntry value = next.getValue();
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(longValue);
            if (num == null) {
                num = 1;
                l8 = Long.valueOf(value.signature);
            } else {
                long j8 = value.signature;
                if (l8 == null || l8.longValue() != j8) {
                    if (sb2.length() > 0) {
                        sb2.append(',');
                    }
                    sb2.append(l8);
                    sb2.append(',');
                    sb2.append(num.intValue());
                    l8 = Long.valueOf(value.signature);
                    num = 1;
                } else {
                    num = num + 1;
                }
            }
        }
        // Flushes the last run. An empty map leaves both strings empty.
        if (num != null) {
            if (sb2.length() > 0) {
                sb2.append(',');
            }
            sb2.append(l8);
            sb2.append(',');
            sb2.append(num.intValue());
        }
        AppPreferences appPreferences = LocalPrefsHolder.instance;
        String keys = appPreferences.getKeys(str);
        String signs = appPreferences.getSigns(str);
        String sb3 = sb.toString();
        com.bumptech.glide.e_2.o(sb3, "keySb.toString()");
        String sb4 = sb2.toString();
        com.bumptech.glide.e_2.o(sb4, "signSb.toString()");
        // Each string is written under the prefix plus _keys or _signs, only when e_2.j returns
        // false for the stored and new values.
        if (!com.bumptech.glide.e_2.j(keys, sb3)) {
            appPreferences.putPrefString(str.concat("_keys"), sb3);
        }
        if (!com.bumptech.glide.e_2.j(signs, sb4)) {
            appPreferences.putPrefString(str.concat("_signs"), sb2.toString());
        }
    }

    /**
     * Returns null when no entry exists. A signature that differs from j9 discards the memory
     * bitmap, deletes the file and returns null, while the entry keeps its old signature.
     * Otherwise the memory bitmap is reused, or the file is decoded and kept in the entry.
     */
    public final Bitmap loadLogoAddon(long j8, long j9) {
        StorageEntry storageEntry = this.logoAddonCache.get(Long.valueOf(j8));
        if (storageEntry == null) {
            return null;
        }
        if (storageEntry.signature != j9) {
            storageEntry.bitmap = null;
            ViewUtils.deleteFile(logoAddonFile(j8));
            return null;
        }
        Bitmap bitmap = storageEntry.bitmap;
        if (bitmap != null) {
            return bitmap;
        }
        File logoAddonFile2 = logoAddonFile(j8);
        Bitmap bitmap2 = null;
        // A missing file returns null and leaves the entry's bitmap unset. On an exception the
        // file is deleted. The stored result is null in that case or when BitmapFactory cannot
        // decode, so a null result is retried from disk on the next call.
        if (logoAddonFile2.exists()) {
            try {
                bitmap2 = BitmapFactory.decodeFile(logoAddonFile2.getAbsolutePath());
            } catch (Exception e) {
                ViewUtils.deleteFile(logoAddonFile2);
            }
            storageEntry.bitmap = bitmap2;
        }
        return bitmap2;
    }

    /**
     * Same flow as loadLogoAddon, over iconCache keyed by source id with the file from iconFile.
     */
    public final Bitmap loadIcon(Source source, long j8) {
        com.bumptech.glide.e_2.p(source, "source");
        StorageEntry storageEntry = this.iconCache.get(Long.valueOf(source.getId()));
        if (storageEntry == null) {
            return null;
        }
        if (storageEntry.signature != j8) {
            storageEntry.bitmap = null;
            ViewUtils.deleteFile(iconFile(source));
            return null;
        }
        Bitmap bitmap = storageEntry.bitmap;
        if (bitmap != null) {
            return bitmap;
        }
        File iconFile2 = iconFile(source);
        Bitmap bitmap2 = null;
        if (iconFile2.exists()) {
            try {
                bitmap2 = BitmapFactory.decodeFile(iconFile2.getAbsolutePath());
            } catch (Exception e) {
                ViewUtils.deleteFile(iconFile2);
            }
            storageEntry.bitmap = bitmap2;
        }
        return bitmap2;
    }

    /**
     * Same flow as loadIcon, over logoCache and logoFile.
     */
    public final Bitmap loadLogo(Source source, long j8) {
        com.bumptech.glide.e_2.p(source, "source");
        StorageEntry storageEntry = this.logoCache.get(Long.valueOf(source.getId()));
        if (storageEntry == null) {
            return null;
        }
        if (storageEntry.signature != j8) {
            storageEntry.bitmap = null;
            ViewUtils.deleteFile(logoFile(source));
            return null;
        }
        Bitmap bitmap = storageEntry.bitmap;
        if (bitmap != null) {
            return bitmap;
        }
        File logoFile2 = logoFile(source);
        Bitmap bitmap2 = null;
        if (logoFile2.exists()) {
            try {
                bitmap2 = BitmapFactory.decodeFile(logoFile2.getAbsolutePath());
            } catch (Exception e) {
                ViewUtils.deleteFile(logoFile2);
            }
            storageEntry.bitmap = bitmap2;
        }
        return bitmap2;
    }

    /**
     * Inverse of saveSignatures: fills hashMap from the prefix's stored keys and run-length
     * signature pairs. Any IllegalStateException from a malformed record is sent to Crashlytics
     * and the map is cleared, so no partial data survives.
     */
    public final void loadSignatures(String str, HashMap<Long, StorageEntry> hashMap) {
        Object drop;
        try {
            AppPreferences appPreferences = LocalPrefsHolder.instance;
            String keys = appPreferences.getKeys(str);
            String signs = appPreferences.getSigns(str);
            // Nothing has been stored yet, so the map stays empty.
            if (keys.length() == 0 && signs.length() == 0) {
                return;
            }
            if ((keys.length() != 0 || signs.length() != 0) && (keys.length() <= 0 || signs.length() <= 0)) {
                throw new IllegalStateException("keys and signatures data is out of sync");
            }
            // Trailing empty pieces are dropped, as String.split does, so "5,6," yields 5 and 6,
            // and an all-empty result gives an empty array.
            List<String> split = new Regex(",").split(keys, 0);
            ListIterator<String> listIterator = split.listIterator(split.size());
            while (true) {
                if (!listIterator.hasPrevious()) {
                    drop = CollectionsKt.emptyList();
                    break;
                } else if (listIterator.previous().length() != 0) {
                    drop = CollectionsKt.take((Iterable) split, listIterator.nextIndex() + 1);
                    break;
                }
            }
            String[] strArr = (String[]) ((Collection) drop).toArray(new String[0]);
            List<String> split2 = new Regex(",").split(signs, 0);
            ListIterator<String> listIterator2 = split2.listIterator(split2.size());
            while (true) {
                if (!listIterator2.hasPrevious()) {
                    drop = CollectionsKt.emptyList();
                    break;
                } else if (listIterator2.previous().length() != 0) {
                    drop = CollectionsKt.take((Iterable) split2, listIterator2.nextIndex() + 1);
                    break;
                }
            }
            String[] strArr2 = (String[]) ((Collection) drop).toArray(new String[0]);
            // Shape is checked before parsing: at least one key, and an even number of signature
            // items, at least two, forming (signature, count) pairs.
            if (!(strArr.length != 0)) {
                throw new IllegalStateException("keys array is empty".toString());
            } else if (strArr2.length < 2) {
                throw new IllegalStateException(("signatures array is too short: " + strArr2.length).toString());
            } else if (strArr2.length % 2 == 0) {
                // i10 indexes the next unread pair. Trace keys 5,6,9 and signatures 100,2,200,1: 5
                // and 6 get 100 as the count drops to 0, then the pair 200,1 is read. 9 gets 200,
                // the count reaches 0 with i10 equal to 4, and the loop ends on the last key.
                int i10 = 2;
                long parseLong = Long.parseLong(strArr2[0]);
                int parseInt = Integer.parseInt(strArr2[1]);
                if (parseInt > 0) {
                    int length = strArr.length;
                    for (int i11 = 0; i11 < length; i11++) {
                        hashMap.put(Long.valueOf(Long.parseLong(strArr[i11])), new StorageEntry(parseLong));
                        parseInt--;
                        if (parseInt == 0) {
                            // All pairs are used, so any keys left over are an error.
                            if (i10 == strArr2.length) {
                                if (i11 + 1 != strArr.length) {
                                    throw new IllegalStateException("Signatures count does not match keys count".toString());
                                }
                                break;
                            }
                            parseLong = Long.parseLong(strArr2[i10]);
                            parseInt = Integer.parseInt(strArr2[i10 + 1]);
                            i10 += 2;
                            if (parseInt < 1) {
                                throw new IllegalStateException(("incorrect signature count value: " + parseInt).toString());
                            }
                        }
                    }
                    // The keys ran out before the current run's count reached 0.
                    if (parseInt != 0) {
                        throw new IllegalStateException("Keys count does not match signature count".toString());
                    }
                } else {
                    throw new IllegalStateException(("incorrect initial signature count value: " + parseInt).toString());
                }
            } else {
                throw new IllegalStateException(("signatures array size is odd: " + strArr2.length).toString());
            }
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            hashMap.clear();
        }
    }

    /**
     * Only iconCache is pruned. SourceCleanupFilter, built with argument 0, picks the entries to
     * remove, and the reduced map is saved to preferences at once.
     */
    public final void prune(Sources sources) {
        com.bumptech.glide.e_2.p(sources, "sources");
        CollectionsKt.removeAll(this.iconCache.entrySet(), new SourceCleanupFilter(sources, this, 0));
        saveSignatures("source_icon", this.iconCache);
    }

    /**
     * A new source gets an entry, and a changed signature clears the cached bitmap so the next
     * loadIcon decodes the copied file. saveSignatures must run, as prune does, for the new
     * signature to survive a restart, since the constructor reads signatures from preferences.
     */
    public final void cacheIcon(Source source, long j8, File file) {
        com.bumptech.glide.e_2.p(source, "source");
        com.bumptech.glide.e_2.p(file, "imageFile");
        StorageEntry storageEntry = this.iconCache.get(Long.valueOf(source.getId()));
        if (storageEntry == null) {
            this.iconCache.put(Long.valueOf(source.getId()), new StorageEntry(j8));
        } else if (storageEntry.signature != j8) {
            storageEntry.bitmap = null;
            storageEntry.signature = j8;
        }
        // If copying fails the destination is deleted while the entry still carries the new
        // signature, so loadIcon then returns null for lack of a file.
        copyFile(file, iconFile(source));
    }
}
