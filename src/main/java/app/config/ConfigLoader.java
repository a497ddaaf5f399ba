/*
 * Loads the app's configuration in rounds driven by a shared DataManager. loadConfigurations
 * starts network requests only for networks, genres, image sizes, sources and top picks that
 * storage cannot already supply. Each in-flight call is kept in its own field. finishLoad treats
 * any non-null field as still pending and notifies the registered listeners only when none remain
 * or an error is set. recoverFromError fills gaps from cached settings, bundled assets and stored
 * sources. It then decides whether the round still counts as failed.
 */
package app.config;

import com.google.android.gms.internal.pal.o5_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.api.browse.TopPicksResponse;
import com.welvibex.android.api.configuration.GenresResponse;
import com.welvibex.android.api.configuration.ImageSizesResponse;
import com.welvibex.android.api.configuration.NetworksResponse;
import com.welvibex.android.api.configuration.SourcesResponseCB;
import com.welvibex.android.api.user.MySourcesResponseCB;
import com.welvibex.android.data.storage.GenresStorage;
import com.welvibex.android.data.storage.GenresStorageHolder;
import com.welvibex.android.data.storage.NetworksStorageHolder;
import com.welvibex.android.data.storage.SourcesStorage;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.StorageState;
import com.welvibex.android.data.storage.TopPicksStorage;
import com.welvibex.android.data.storage.TopPicksStorageHolder;
import com.welvibex.android.model.browse.TopPicks;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;
import com.welvibex.android.model.user.MySource;
import com.welvibex.android.model.user.MySources;

import app.callbacks.DeviceIdentifiers;
import app.callbacks.MultiResponseCallback;
import app.events.ConfigLoaded;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.greenrobot.eventbus.EventBus;

public final class ConfigLoader {

    public final DataManager manager;
    /**
     * Holds LoadCallback entries added by DataManager.load. finishLoad empties it each time it
     * notifies, so every callback hears the result of one round only.
     */
    public final ArrayList listeners;
    /**
     * Each request field is non-null while its call is pending. finishLoad without an error waits
     * until all eight are null, and with an error cancels whatever is still set.
     */
    public ApiCall networksRequest;
    public ApiCall genresRequest;
    public ApiCall sourcesRequest;
    public ApiCall mySourcesRequest;
    public ApiCall imageSizesRequest;
    public ApiCall topPicksRequest;
    public ApiCall abTestRequest;
    public ApiCall abTestSettingsRequest;
    /**
     * Set only when recovery cannot make the data complete. DataManager.load resets it to null at
     * the start of each round.
     */
    public Throwable error;

    public ConfigLoader(DataManager manager) {
        this.manager = manager;
        listeners = new ArrayList();
    }

    // Falls back to locally cached configuration after a failed request
    public static void recoverFromError(ConfigLoader loader, Throwable throwable) {
        // A cancelled request leaves all state untouched and does not finish the round.
        if (throwable instanceof RequestCancelledException) {
            return;
        }
        // With no listeners the round has already been reported, so there is nothing to recover
        // for.
        if (loader.listeners.size() == 0) {
            return;
        }
        if (loader.manager.abTest == null) {
            loader.manager.abTest = loader.manager.defaultAbTest;
        }

        // Restores settings from the JSON file that DataManager.saveSettingsToCache writes. A
        // missing or unreadable file leaves the field null, and read errors are reported to
        // Crashlytics.
        if (loader.manager.abTestSettings == null) {
            File f = new File(a0.d.p(new StringBuilder().append(Application.instance.getCacheDir().toString()),
                    File.separator, "abtestsettings_cache.json"));
            ABTestSettings settings;
            if (f.exists()) {
                try {
                    settings = loader.manager.mapper.readValue(f, ABTestSettings.class);
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    settings = null;
                }
            } else {
                settings = null;
            }
            loader.manager.abTestSettings = settings;
        }
        Long genresVer = (loader.manager.abTestSettings != null) ? loader.manager.abTestSettings.getGenresVerLong() : null;
        GenresStorageHolder.instance.getGenres(genresVer, true);

        // The bundled asset is the fallback here; checkImageSizes only reports missing size
        // categories and never rejects the result.
        if (loader.manager.imageSizes == null) {
            loader.manager.imageSizes = loader.manager.loadImageSizesFromAssets();
            if (loader.manager.imageSizes != null) {
                {
                    loader.manager.checkImageSizes("get from assets");
                }
            }
        }

        // Runs only when stored sources exist for the cached settings version. If the user has no
        // clean source list, one is built from the visible sources.
        if (loader.manager.abTestSettings != null && DataManager.hasSources(loader.manager.abTestSettings, true)) {
            Sources sources = SourcesStorageHolder.INSTANCE.loadSources(null, false);
            if (!loader.manager.hasMySources()) {
                loader.saveSources(sources);
                loader.manager.rebuildSourceIndex();
                // A logged-in user's derived list is marked dirty, so hasMySources stays false and
                // a later applySources fetches the user's own list from the server.
                if (StorageHolder.INSTANCE.isLoggedIn()) {
                    loader.manager.mySources.setDirty(true);
                }
            }
        }

        // Checks all data, top picks included, and accepts expired entries. If everything is
        // present despite the failure, the error is dropped and listeners get onSuccess.
        boolean fullyLoaded = loader.manager.isLoaded(true, true);
        if (!fullyLoaded) {
            loader.error = throwable;
        }

        loader.finishLoad();
    }

    /**
     * Without an error, any pending request means another completion will finish the round, so it
     * returns early. With an error, it cancels all pending calls and still notifies the listeners.
     */
    public final void finishLoad() {
        if (error == null) {
            if (networksRequest != null) return;
            if (genresRequest != null) return;
            if (sourcesRequest != null) return;
            if (mySourcesRequest != null) return;
            if (imageSizesRequest != null) return;
            if (topPicksRequest != null) return;
            if (abTestRequest != null) return;
            if (abTestSettingsRequest != null) return;
        } else {
            if (abTestRequest != null) {
                // Clearing abTest makes the next DataManager.load request it again, because load
                // checks both abTest and abTestRequest for null.
                manager.abTest = null;
                abTestRequest.cancel();
                abTestRequest = null;
            }
            if (abTestSettingsRequest != null) {
                abTestSettingsRequest.cancel();
                abTestSettingsRequest = null;
            }
            if (networksRequest != null) {
                networksRequest.cancel();
                networksRequest = null;
            }
            if (genresRequest != null) {
                genresRequest.cancel();
                genresRequest = null;
            }
            if (sourcesRequest != null) {
                sourcesRequest.cancel();
                sourcesRequest = null;
            }
            if (mySourcesRequest != null) {
                mySourcesRequest.cancel();
                mySourcesRequest = null;
            }
            if (imageSizesRequest != null) {
                imageSizesRequest.cancel();
                imageSizesRequest = null;
            }
            if (topPicksRequest != null) {
                topPicksRequest.cancel();
                topPicksRequest = null;
            }
        }

        if (error == null) {
            EventBus.getDefault().post(new ConfigLoaded());

            // getAndSet consumes the flag atomically, so a queued refresh is posted at most once
            // per success.
            if (manager.refreshPending.getAndSet(false)) {
                Application.instance.post(new com.facebook.appevents.a_2(17));
            }
        }

        // Iterates over a copy and clears the original first. A callback that calls
        // DataManager.load again therefore registers for the next round instead of being notified
        // now, and the loop does not modify the list it is walking.
        ArrayList tempList = new ArrayList(listeners);
        listeners.clear();
        for (Object tempListener : tempList) {
            LoadCallback l = (LoadCallback) tempListener;
            if (l != null) {
                if (error == null) {
                    l.onSuccess();
                } else {
                    l.onError(error);
                }
            }
        }
    }


    /**
     * Keeps only sources whose visible value is 1, in server order, with id and name. Example:
     * visible 1, 0, 1 gives two entries at indices 0 and 1. A null source list gives an empty
     * MySources. setMySources rebuilds the id index.
     */
    public final void saveSources(Sources sources) {
        List<MySource> mySources = new ArrayList<>();
        if (sources.getSource() != null) {
            for (Source s : sources.getSource()) {
                if (s.getVisible() == 1) {
                    mySources.add(new MySource(s.getId(), s.getName()));
                }
            }
        }

        MySources ms = new MySources();
        ms.setSource(mySources);
        ms.setTimestamp(System.currentTimeMillis());

        manager.setMySources(ms);
    }

    /**
     * If the user already has a clean list and no fetch is pending, nothing changes. A logged-in
     * user otherwise gets a server fetch that carries these sources along. A guest gets a list
     * derived from the visible sources. raiseLoaded is false when the caller finishes the round
     * itself.
     */
    public final void applySources(Sources sources, boolean raiseLoaded) {
        if (manager.hasMySources() && mySourcesRequest == null) {
            if (raiseLoaded) {
                finishLoad();
            }

        } else if (StorageHolder.INSTANCE.isLoggedIn()) {
            ApiCallback callback = new MultiResponseCallback(1, this, sources);
            ApiCall<MySourcesResponseCB> call = Application.instance.api.getUserSources(DeviceIdentifiers.getPlatform());
            callback.prepare("/app/user/sources");
            call.enqueue(callback);
            // Storing the call makes finishLoad wait for the user's source list.
            mySourcesRequest = call;

        } else {
            saveSources(sources);

            if (raiseLoaded) {
                finishLoad();
            }
        }
    }

    public final void fetchTopPicks() {

        Sources sources = SourcesStorageHolder.INSTANCE.loadSources(null, false);
        // The sources parameter comes from stored sources, and an empty string is turned into
        // null.
        manager.initialized = sources == null;

        String sourcesParam = (sources != null) ? com.bumptech.glide.d.H(sources.getSource()) : "";
        sourcesParam = "".equals(sourcesParam) ? null : sourcesParam;

        String carrierParam = DeviceIdentifiers.getCarrierName();
        // The carrier name is passed only when it contains the matched substring; otherwise null
        // is sent.
        carrierParam = carrierParam.contains("tmobile") ? carrierParam : null;

        ApiCallback callback = new ConfigRequestCallback(this, 5);
        ApiCall<TopPicksResponse> call = Application.instance.api.getTopPicks(sourcesParam, carrierParam);
        callback.prepare(o5_2.e(call));
        call.enqueue(callback);
        topPicksRequest = call;
    }

    public final void loadConfigurations(final ABTestSettings abTestSettings) {

        // Notifies onStart from a copy, then puts the same callbacks back so they stay registered
        // for this round's finishLoad.
        ArrayList tempListeners = new ArrayList(listeners);
        listeners.clear();

        for (Object tempListener : tempListeners) {
            LoadCallback l = (LoadCallback) tempListener;
            // error was just reset by DataManager.load, so onStart normally reaches every non-null
            // callback.
            if (l != null && error == null) {
                l.onStart();
            }
        }
        listeners.addAll(tempListeners);

        Long networksVer = abTestSettings.getNetworksVerLong();

        // Networks are requested only if no request is pending and storage has nothing for this
        // settings version, expired entries included.
        if (networksRequest == null && NetworksStorageHolder.instance.getNetworks(networksVer, true) == null) {
            ApiCallback callback = new ConfigRequestCallback(this, 1);
            ApiCall<NetworksResponse> call = Application.instance.api.getNetworks(DeviceIdentifiers.getPlatform());
            callback.prepare("/app/networks");
            call.enqueue(callback);
            networksRequest = call;
        }

        // Genres are looked up under the new settings version, then under the version of the
        // settings already held. Example: new version 5 missing, held version 4 stored, so no
        // request is made.
        Long genresVer = abTestSettings.getGenresVerLong();
        if (genresRequest == null) {
            GenresStorage genresStorage = GenresStorageHolder.instance;
            if (genresStorage.getGenres(genresVer, true) == null) {
                ABTestSettings settings = manager.abTestSettings;
                Long storedGenresVer = (settings != null) ? settings.getGenresVerLong() : null;
                if (genresStorage.getGenres(storedGenresVer, true) == null) {
                    ApiCallback callback = new ConfigRequestCallback(this, 2);
                    ApiCall<GenresResponse> call = Application.instance.api.getGenres();
                    callback.prepare(o5_2.e(call));
                    call.enqueue(callback);
                    genresRequest = call;
                }
            }
        }

        // The bundled asset is tried first; the network is asked only when the asset cannot be
        // read.
        if (manager.imageSizes == null && imageSizesRequest == null) {
            manager.imageSizes = manager.loadImageSizesFromAssets();
            if (manager.imageSizes == null) {
                ApiCallback callback = new ConfigRequestCallback(this, 4);
                ApiCall<ImageSizesResponse> call = Application.instance.api.getImageSizes();
                callback.prepare(o5_2.e(call));
                call.enqueue(callback);
                imageSizesRequest = call;
            }
        }

        SourcesStorage sourcesStorage = SourcesStorageHolder.INSTANCE;
        Sources sources = sourcesStorage.loadSources(abTestSettings.getSourcesVerLong(), true);
        // Stored sources are accepted only if their timestamp is not older than
        // lastSourcesSettings' sources version. Example: timestamp 100 against version 120 is
        // stale and falls to the else branch.
        if (sources != null && (manager.lastSourcesSettings == null || sources.getTimestamp() >= manager.lastSourcesSettings.getSourcesVerLong())) {
            applySources(sources, false);

        } else {
            if (sourcesRequest == null) {
                // Fall back to the sources of the stored settings version before requesting them
                sources = (manager.abTestSettings != null) ? sourcesStorage.loadSources(manager.abTestSettings.getSourcesVerLong(), true) : null;
                if (sources != null && (manager.lastSourcesSettings == null || sources.getTimestamp() >= manager.lastSourcesSettings.getSourcesVerLong())) {
                    applySources(sources, false);

                } else {
                    // Neither stored candidate is usable, so the summary is fetched.
                    ApiCallback callback = new ConfigRequestCallback(this, 3);
                    ApiCall<SourcesResponseCB> call = Application.instance.api.getSourcesSummary(DeviceIdentifiers.getPlatform());
                    callback.prepare("/app/sources");
                    call.enqueue(callback);
                    sourcesRequest = call;
                }
            }
        }

        if (topPicksRequest == null) {
            TopPicksStorage storage = TopPicksStorageHolder.INSTANCE;
            TopPicks topPicks = storage.loadTopPicks(true);
            StorageState state = storage.state;
            String userId = StorageHolder.INSTANCE.isLoggedIn() ? StorageHolder.INSTANCE.getUser().getUid() : null;
            // Top picks are refetched if they are missing, if storage is not ready (for example
            // after markReloading), or if they were cached for another user. A guest has userId
            // null, so picks cached for a logged-in user count as a mismatch.
            if (topPicks == null || state != StorageState.ready || !Objects.equals(userId, topPicks.getUserId())) {
                fetchTopPicks();
            }
        }

        // If nothing was started and there is no error, listeners are notified right away;
        // otherwise the last pending completion does it.
        finishLoad();
    }
}
