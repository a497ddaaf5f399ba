/*
 * Process-wide holder of the configuration state: the A/B test, its settings, image sizes, and the
 * user's source list with an id index. load registers a callback and starts the A/B requests, then
 * hands the rest to the ConfigLoader it owns. ConfigLoader reads and writes these public fields
 * directly. isLoaded and the two diagnostic methods query the storage holders to judge
 * completeness. Settings are also persisted to a cache file and to preferences. Separate locks
 * guard writes of the settings and of the user's sources.
 */
package app.config;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.internal.pal.o5_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.configuration.ABTestResponse;
import com.welvibex.android.api.configuration.ABTestSettingsResponseCB;
import com.welvibex.android.data.storage.GenresStorageHolder;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.NetworksStorageHolder;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageState;
import com.welvibex.android.data.storage.TopPicksStorage;
import com.welvibex.android.data.storage.TopPicksStorageHolder;
import com.welvibex.android.model.browse.TopPicks;
import com.welvibex.android.model.configuration.ABTest;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.ImageSizes;
import com.welvibex.android.model.configuration.Networks;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;
import com.welvibex.android.model.user.MySource;
import com.welvibex.android.model.user.MySources;

import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DataManager {

    public static DataManager instance;
    /**
     * Lazily read from preferences in load and overwritten by setAbTestSettings.
     */
    public Long sourcesTimestamp;
    /**
     * Null means the A/B test must still be requested; finishLoad clears it when a round fails
     * mid-request.
     */
    public ABTest abTest;
    public ABTestSettings abTestSettings;
    /**
     * Sources whose timestamp is below this settings object's sources version are treated as stale
     * by loadConfigurations and getDebugInfo.
     */
    public ABTestSettings lastSourcesSettings;
    public boolean initialized;
    public final Object sourcesLock = new Object();
    /**
     * Fallback assigned by recoverFromError when no A/B test could be loaded.
     */
    public final ABTest defaultAbTest = new ABTest();
    public ImageSizes imageSizes;
    public MySources mySources;
    public final Object settingsLock = new Object();
    public final ConfigLoader loader;
    /**
     * Set elsewhere and consumed by finishLoad after a successful round.
     */
    public final AtomicBoolean refreshPending;
    /**
     * Maps each user source id to its position in mySources' list; rebuilt on every setMySources.
     */
    public final LongSparseArray sourceIndexById;
    /**
     * NON_NULL inclusion leaves null fields out of written JSON, such as the settings cache file.
     */
    public final ObjectMapper mapper;

    public DataManager() {
        loader = new ConfigLoader(this);
        refreshPending = new AtomicBoolean(false);

        sourceIndexById = new LongSparseArray();

        mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * True only when storage returns sources for the settings' sources version with a non-empty
     * list. Null settings look up a null version.
     */
    public static boolean hasSources(ABTestSettings abTestSettings, boolean localOnly) {
        Long sourcesVer = (abTestSettings != null) ? abTestSettings.getSourcesVerLong() : null;
        Sources sources = SourcesStorageHolder.INSTANCE.loadSources(sourcesVer, localOnly);
        return sources != null && sources.getSource() != null && sources.getSource().size() != 0;
    }

    public final void load(final LoadCallback loadCallback, boolean data) {
        if (sourcesTimestamp == null) {
            // Defaults to 0 when the preference has never been written.
            sourcesTimestamp = LocalPrefsHolder.instance.getPrefs().getLong("dm-src-img-timestamp", 0);
        }
        ConfigLoader loader = this.loader;
        loader.listeners.add(loadCallback);

        // Clears the previous round's failure so it cannot fail this round.
        loader.error = null;
        // Each A/B request starts only when the data is absent and no call is in flight, so
        // repeated load calls share one request.
        if (abTest == null && loader.abTestRequest == null) {
            ApiCallback callback = new ConfigRequestCallback(loader);
            ApiCall<ABTestResponse> call = Application.instance.api.getAbTest(data);
            callback.prepare(o5_2.e(call));
            call.enqueue(callback);
            loader.abTestRequest = call;
        }
        ABTestSettings settings = abTestSettings;
        if (settings == null && loader.abTestSettingsRequest == null) {
            ApiCallback callback = new ABTestSettingsCallback(loader);
            ApiCall<ABTestSettingsResponseCB> call = Application.instance.api.getAbTestSettings();
            callback.prepare(o5_2.e(call));
            call.enqueue(callback);
            loader.abTestSettingsRequest = call;
        } else if (loader.abTestSettingsRequest == null) {
            loader.loadConfigurations(settings);
        }
    }

    /**
     * Writes the file that recoverFromError reads back. Write failures are reported to
     * Crashlytics, not thrown.
     */
    public final void saveSettingsToCache(ABTestSettings abTestSettings) {
        try {
            File f = new File(Application.instance.getCacheDir().toString() + File.separator + "abtestsettings_cache.json");
            mapper.writeValue(f, abTestSettings);
        } catch (IOException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Requires imageSizes to be set. Each missing category is reported separately with origin in
     * the message, and nothing is thrown.
     */
    public final void checkImageSizes(String origin) {
        if (imageSizes.getPoster() == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Null value for poster sizes after ".concat(origin)));
        }
        if (imageSizes.getBackdrop() == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Null value for backdrop sizes after ".concat(origin)));
        }
        if (imageSizes.getBanner() == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Null value for banner sizes after ".concat(origin)));
        }
        if (imageSizes.getEpisode() == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Null value for episode sizes after ".concat(origin)));
        }
        if (imageSizes.getClip() == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Null value for clip sizes after ".concat(origin)));
        }
    }

    /**
     * The reloading state makes isLoaded with top picks false and makes loadConfigurations refetch
     * them. A dirty list makes hasMySources false.
     */
    public final void markReloading() {
        TopPicksStorageHolder.INSTANCE.setState(StorageState.reloading);
        if (mySources != null) {
            mySources.setDirty(true);
        }
    }

    /**
     * Builds flags where 1 means present and 0 missing, for example "ABTS: 1, NET: 1, GNR: 0, SRC:
     * 1, GSRC: 1, SRCS: 12, MSRC: 0, IMG: 1, TP: 0".
     */
    public final String describeState() {
        if (abTestSettings == null) {
            return "ABTS: 0";
        }
        Long networksVer = abTestSettings.getNetworksVerLong();
        Long genresVer = abTestSettings.getGenresVerLong();
        Long sourcesVer = abTestSettings.getSourcesVerLong();

        Networks networks = NetworksStorageHolder.instance.getNetworks(networksVer, true);
        boolean hasGenres = GenresStorageHolder.instance.getGenres(genresVer, true) != null;

        StringBuilder sb = new StringBuilder("ABTS: 1");
        sb.append(", NET: ").append((networks == null) ? 0 : 1)
                .append(", GNR: ").append(hasGenres ? 1 : 0)
                .append(", SRC: ");

        Sources sources = SourcesStorageHolder.INSTANCE.loadSources(sourcesVer, true);
        if (sources == null) {
            sb.append(0);
        } else {
            sb.append(1).append(", GSRC: ");
            List<Source> list = sources.getSource();
            if (list == null) {
                sb.append(0);
            } else {
                sb.append(1).append(", SRCS: ").append(list.size());
            }
        }

        if (mySources == null) {
            sb.append(", MSRC: ").append(0);
        } else {
            sb.append(", MSRC: ").append(1).append(", MSRCD: ").append((mySources.getDirty()) ? 1 : 0);
            List<MySource> list = mySources.getSource();
            if (list == null) {
                sb.append(", GMSRC: ").append(0);
            } else {
                sb.append(", GMSRC: ").append(1).append(", MSRCS: ").append(list.size());
            }
        }

        sb.append(", IMG: ").append((imageSizes == null) ? 0 : 1);

        TopPicksStorage storage = TopPicksStorageHolder.INSTANCE;
        TopPicks topPicks = storage.loadTopPicks(true);
        if (topPicks == null) {
            sb.append(", TP: ").append(0);
        } else {
            sb.append(", TP: ").append(1).append(", TPS: ").append(storage.state);
        }

        return sb.toString();
    }

    /**
     * Tries the field, then the bundled asset, then the cache file, keeping the first hit in the
     * field. It throws IllegalStateException only when all three fail.
     */
    public final ImageSizes getImageSizes() {
        if (imageSizes == null) {
            imageSizes = loadImageSizesFromAssets();
        }
        if (imageSizes == null) {
            File f = new File(a0.d.p(new StringBuilder().append(Application.instance.getCacheDir().toString()),
                    File.separator, "imagesizes_cache.json"));
            ImageSizes cached;
            if (f.exists()) {
                try {
                    cached = mapper.readValue(f, ImageSizes.class);
                } catch (IOException ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    cached = null;
                }
            } else {
                cached = null;
            }
            imageSizes = cached;
            if (cached != null) {
                checkImageSizes("restoring from cache");
            }
        }

        if (imageSizes == null) {
            throw new IllegalStateException("DataManager is not loaded (ImageSizes)");
        }
        return imageSizes;
    }

    /**
     * Returns null after reporting if the asset cannot be opened or parsed.
     */
    public final ImageSizes loadImageSizesFromAssets() {
        ImageSizes is = null;
        try {
            is = mapper.readValue(Application.instance.getAssets().open("imagesizes.json"), ImageSizes.class);
        } catch (IOException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return is;
    }

    /**
     * Valid only after load or setAbTestSettings has filled sourcesTimestamp.
     */
    public final long getSourcesVersion() {
        return sourcesTimestamp;
    }

    /**
     * For each item, R tells whether a request is pending and D whether data is present. For
     * example, "ab: RNDY" means no A/B request in flight and an A/B test held.
     */
    public final String getDebugInfo() {
        StringBuilder sb = new StringBuilder(128);
        boolean isLoaded = isLoaded(true, true);
        sb.append("dmld: ").append(isLoaded ? "Y" : "N");

        ConfigLoader cl = loader;

        sb.append(", st: {");

        sb.append("ab: R").append((cl.abTestRequest != null) ? "Y" : "N")
            .append("D").append((abTest != null) ? "Y" : "N");

        sb.append(", abs: R").append((cl.abTestSettingsRequest != null) ? "Y" : "N")
            .append("D").append((abTestSettings != null) ? "Y" : "N");

        sb.append(", nt: R").append((cl.networksRequest != null) ? "Y" : "N")
                .append("D").append((NetworksStorageHolder.instance.getNetworks(null, false) != null) ? "Y" : "N");

        Long genresVer = (abTestSettings != null) ? abTestSettings.getGenresVerLong() : null;
        sb.append(", gn: R").append((cl.genresRequest != null) ? "Y" : "N")
                .append("D").append((GenresStorageHolder.instance.getGenres(genresVer, true) != null) ? "Y" : "N");

        sb.append(", im: R").append((cl.imageSizesRequest != null) ? "Y" : "N")
                .append("D").append((imageSizes != null) ? "Y" : "N");

        Sources sources = SourcesStorageHolder.INSTANCE.loadSources(null, false);
        boolean hasSources = hasSources(abTestSettings, true);

        // Applies the same staleness rule as loadConfigurations, so stale sources show as absent.
        if  (hasSources && (lastSourcesSettings != null && sources != null && sources.getTimestamp() < lastSourcesSettings.getSourcesVerLong())) {
            hasSources = false;
        }
        sb.append(", sr: R").append((cl.sourcesRequest != null) ? "Y" : "N")
            .append("D").append(hasSources ? "Y" : "N");

        sb.append(", msr: R").append((cl.mySourcesRequest != null) ? "Y" : "N")
                .append("D").append((hasMySources()) ? "Y" : "N");

        sb.append(", tp: R").append((cl.topPicksRequest != null) ? "Y" : "N")
                .append("D").append((TopPicksStorageHolder.INSTANCE.loadTopPicks(false) != null) ? "Y" : "N");

        sb.append(", tps: ").append(TopPicksStorageHolder.INSTANCE.state);

        sb.append(", er: ").append((cl.error == null) ? "N" : "Y");
        if (cl.error != null) {
            sb.append(", msg: ").append(cl.error.getMessage());
        }
        sb.append("}");

        return sb.toString();
    }

    /**
     * Checks items in a fixed order and returns false at the first missing one. allowExpired is
     * passed to every storage lookup, and checkTopPicks false skips top picks.
     */
    public final boolean isLoaded(boolean checkTopPicks, boolean allowExpired) {
        if (abTestSettings == null) {
            return false;
        }
        Long networksVer = abTestSettings.getNetworksVerLong();
        Networks networks = NetworksStorageHolder.instance.getNetworks(networksVer, allowExpired);
        if (networks == null) {
            return false;
        }
        Long genresVer = abTestSettings.getGenresVerLong();
        if (GenresStorageHolder.instance.getGenres(genresVer, allowExpired) == null) {
            return false;
        }
        if (!hasSources(abTestSettings, allowExpired)) {
            Sources sources = SourcesStorageHolder.INSTANCE.loadSources(null, false);
            if (sources != null && sources.getSource() != null) {
                sources.getSource().isEmpty();
            }
            return false;
        }
        if (!hasMySources()) {
            if (mySources != null && !mySources.getDirty() && mySources.getSource() != null) {
                mySources.getSource().isEmpty();
            }
            return false;
        }
        if (imageSizes == null) {
            return false;
        }
        // Top picks count only when present and in the ready state.
        if (checkTopPicks) {
            TopPicksStorage storage = TopPicksStorageHolder.INSTANCE;
            TopPicks topPicks = storage.loadTopPicks(allowExpired);
            StorageState state = storage.state;
            if (topPicks == null || state != StorageState.ready) {
                return false;
            }
        }
        return true;
    }

    public final boolean isInAppPurchaseEnabled() {
        // Enabled only when the setting is exactly "1"; null settings give false.
        return (abTestSettings != null) ? TextUtils.equals("1", abTestSettings.getInAppPurchase()) : false;
    }

    public final boolean hasListeners() {
        return loader.listeners.size() > 0;
    }

    /**
     * Requires a non-null, non-dirty list with at least one entry.
     */
    public final boolean hasMySources() {
        return (mySources != null && !mySources.getDirty() && mySources.getSource() != null && mySources.getSource().size() != 0);
    }

    /**
     * Requires mySources and its list to be set. Ids [7, 3] map 7→0 and 3→1; a repeated id keeps
     * its last position.
     */
    public final void rebuildSourceIndex() {
        sourceIndexById.clear();
        int indexById = 0;
        for (MySource mySource : mySources.getSource()) {
            sourceIndexById.put(mySource.getId(), indexById);
            indexById++;
        }
    }

    public final void setAbTestSettings(ABTestSettings dayVersion) {
        // Memory, cache file, preference and sourcesTimestamp are updated under one lock so they
        // agree.
        synchronized (settingsLock) {
            abTestSettings = dayVersion;

            saveSettingsToCache(dayVersion);

            LocalPrefsHolder.instance.putPrefLong("dm-src-img-timestamp", dayVersion.getSourcesVerLong());
            sourcesTimestamp = dayVersion.getSourcesVerLong();
        }
    }

    public final MySources createMySources(List<MySource> sources) {
        MySources mySources = new MySources();
        mySources.setSource(sources);
        mySources.setTimestamp(System.currentTimeMillis());
        setMySources(mySources);
        return mySources;
    }

    /**
     * Replacing the list and rebuilding the index under one lock keeps the two in step.
     */
    public final void setMySources(MySources sources) {
        synchronized(sourcesLock) {
            mySources = sources;

            rebuildSourceIndex();
        }
    }
}
