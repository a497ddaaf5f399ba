/*
 * Handles the response to one configuration request, choosing the branch by type: 0 is the AB
 * test, 1 networks, 2 genres, 3 sources, 4 image sizes, and any other value top picks. Most
 * success branches clear the owner's matching in-flight request field, store the result in the
 * manager or a storage singleton, write it to a JSON file and call owner.finishLoad(). The sources
 * branch instead may start a top picks fetch, and the top picks branch may start one more fetch
 * before finishing. Failures clear the request field and pass the error to
 * ConfigLoader.recoverFromError, except type 0, which falls back to the default AB test and
 * finishes.
 */
package app.config;

import app.ads2.AnalyticsTracker;
import app.lib.task.ApiCallback;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.browse.TopPicksResponse;
import com.welvibex.android.api.configuration.ABTestResponse;
import com.welvibex.android.api.configuration.GenresResponse;
import com.welvibex.android.api.configuration.ImageSizesResponse;
import com.welvibex.android.api.configuration.NetworksResponse;
import com.welvibex.android.api.configuration.SourcesResponseCB;
import com.welvibex.android.data.storage.GenresStorageHolder;
import com.welvibex.android.data.storage.GenresStorage;
import com.welvibex.android.data.storage.NetworksStorageHolder;
import com.welvibex.android.data.storage.NetworksStorage;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.SourcesStorage;
import com.welvibex.android.data.storage.SubscriptionImageSpecHolder;
import com.welvibex.android.data.storage.StorageState;
import com.welvibex.android.data.storage.TopPicksStorageHolder;
import com.welvibex.android.data.storage.TopPicksStorage;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.browse.TopPicks;
import com.welvibex.android.model.configuration.ABTest;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Genres;
import com.welvibex.android.model.configuration.ImageSizes;
import com.welvibex.android.model.configuration.Networks;
import com.welvibex.android.model.configuration.Sources;

import java.io.File;
import java.io.IOException;

/**
 * Implementation for all configuration calls
 */
public final class ConfigRequestCallback extends ApiCallback {
    /**
     * Selects the handling branch; 0 to 4 have their own cases, and any other value, such as 7,
     * runs the top picks default branch.
     */
    public final int type;

    public final ConfigLoader owner;

    // Constructs callback to load AB test from server
    public ConfigRequestCallback(ConfigLoader owner) {
        // Only this constructor passes a value to the ApiCallback constructor; the two-argument
        // one uses its no-argument constructor.
        super(0);
        this.type = 0;
        this.owner = owner;
    }

    public ConfigRequestCallback(ConfigLoader owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The default branch is written first, but a switch tries every case label before default,
        // so only a type outside 0 to 4 lands here.
        switch (type) {
            default: {
                // We got response from server
                TopPicksResponse response = (TopPicksResponse)result;
                owner.topPicksRequest = null;

                TopPicks newValue = response.getResponse();
                // Top picks are stamped with wall-clock milliseconds, while the networks and
                // genres branches use a version number or seconds.
                newValue.setTimestamp(System.currentTimeMillis());
                UserStorage userStorage = StorageHolder.INSTANCE;
                // The cached picks record the uid of the logged-in user, or null when nobody is
                // logged in.
                if (userStorage.isLoggedIn()) {
                    newValue.setUserId(userStorage.getUser().getUid());
                } else {
                    newValue.setUserId(null);
                }

                TopPicksStorage ts = TopPicksStorageHolder.INSTANCE;
                // Memory is updated before the file write, so if the write fails the in-memory
                // value is new while the file keeps whatever it held before.
                ts.topPicks = newValue;

                File saveTo = ts.getStorageFile();
                // Mapper that skips null fields
                ObjectMapper mapper = new ObjectMapper();
                // With NON_NULL, a logged-out null userId is left out of the JSON rather than
                // written as null.
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

                // Write config object as json
                try {
                    mapper.writeValue(saveTo, newValue);
                } catch (Exception e) {
                    // A write failure is only reported, and the storage is still marked ready
                    // below.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                TopPicksStorageHolder.INSTANCE.setState(StorageState.ready);

                // Get available sources
                Sources availableSources = SourcesStorageHolder.INSTANCE.loadSources(null, false);

                // A refetch happens only when the manager is already initialized and stored
                // sources hold at least one entry. Clearing initialized first means the next top
                // picks response takes the finishLoad path, unless something sets it back to true
                // in between.
                boolean refreshLoaders = owner.manager.initialized && (availableSources != null && availableSources.getSource() != null && availableSources.getSource().size() > 0);
                if (refreshLoaders) {
                    owner.manager.initialized = false;
                    owner.fetchTopPicks();
                } else {
                    owner.finishLoad();
                }
            }
            break;
            case 1: {
                // We got response from server
                NetworksResponse response = (NetworksResponse)result;
                owner.networksRequest = null;
                AnalyticsTracker.sendGaEvent("App Launch", null, "Network Request Completed", "", 0);
                Networks newValue = response.getResponse();

                ABTestSettings settings = owner.manager.abTestSettings;
                // Use version time stamp
                long version;
                // The version comes from the AB test settings when they exist; otherwise it is the
                // current time in seconds, so 1,700,000,000,000 ms becomes 1,700,000,000.
                if (settings != null) {
                    version = settings.getNetworksVerLong();
                } else {
                    version = System.currentTimeMillis() / 1000L;
                }
                // The stored timestamp is this version, the same value that is written to the file
                // below.
                newValue.setTimestamp(version);
                
                NetworksStorage ns = NetworksStorageHolder.instance;
                // Save new version
                ns.networks = newValue;

                File saveTo = ns.getStorageFile();
                // Mapper that skips null fields
                ObjectMapper mapper = new ObjectMapper();
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                // Save configuration object as json
                try {
                    mapper.writeValue(saveTo, newValue);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                owner.finishLoad();
            }
            break;
            case 2: {
                // We got response from server
                GenresResponse response = (GenresResponse)result;
                owner.genresRequest = null;

                AnalyticsTracker.sendGaEvent("App Launch", null, "Genre Request Completed", "", 0);
                Genres newValue = response.getResponse();

                ABTestSettings settings = owner.manager.abTestSettings;
                // Use version time stamp
                long version;
                if (settings != null) {
                    // Same rule as networks, but using the genres version from the AB test
                    // settings.
                    version = settings.getGenresVerLong();
                } else {
                    version = System.currentTimeMillis() / 1000L;
                }
                newValue.setTimestamp(version);

                GenresStorage gs = GenresStorageHolder.instance;
                gs.genres = newValue;

                File saveTo = gs.getStorageFile();
                // Mapper that skips null fields
                ObjectMapper mapper = new ObjectMapper();
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

                // Save configuration object as json
                try {
                    mapper.writeValue(saveTo, newValue);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                owner.finishLoad();
            }
            break;
            case 3: {
                // We got sources list from server
                SourcesResponseCB response = (SourcesResponseCB)result;

                // The sources timestamp is set from abTestSettings further down, so this branch
                // cannot go on without them.
                if (owner.manager.abTestSettings == null) {
                    throw new IllegalStateException("abTestSettings are not available");
                }

                owner.sourcesRequest = null;

                AnalyticsTracker.sendGaEvent("App Launch", null, "Source Request Completed", "", 0);

                // Apply pending AB test settings
                if (owner.manager.lastSourcesSettings != null) {
                    // Settings held back in lastSourcesSettings are applied once and then cleared;
                    // ABTestSettingsCallback also clears this field when it receives a response.
                    owner.manager.setAbTestSettings(owner.manager.lastSourcesSettings);
                    owner.manager.lastSourcesSettings = null;
                }

                SourcesStorage ss = SourcesStorageHolder.INSTANCE;
                // The old list is read before the save so that it can tell whether a list existed
                // before this response.
                Sources oldSources = ss.loadSources(null, false);
                Sources newSources = response.getResponse();

                if (newSources == null) {
                    // A null list is logged and sent through this callback's own onRequestFailure,
                    // which for type 3 calls recoverFromError; the return skips the save and the
                    // cache cleanup.
                    IllegalStateException te = new IllegalStateException("Null API sources response");
                    AnalyticsTracker.logException(te);
                    // Forward error to outer level
                    onRequestFailure(te);
                    return;
                }

                // Set version to the sources from abtest settings
                newSources.setTimestamp(owner.manager.abTestSettings.getSourcesVerLong());
                // Saved with the sources version from the AB test settings instead of the current
                // time.
                ss.saveSources(newSources);

                // A refresh is flagged only when an earlier list with a non-null source collection
                // existed, so the first load never sets it.
                if (oldSources != null && oldSources.getSource() != null) {
                    // Mark that a refresh is pending
                    owner.manager.refreshPending.set(true);
                }

                // Fill source list using sources full info
                owner.applySources(newSources, true);

                // Clear cached files
                File[] files = SubscriptionImageSpecHolder.INSTANCE.getDirectory().listFiles();
                // listFiles returns null when the directory is missing or cannot be read, and then
                // nothing is deleted. Only plain files are removed; subdirectories stay, and a
                // failed delete is reported while the loop goes on.
                if (null != files) {
                    for (File file : files) {
                        if (!file.isDirectory()) {
                            if (!file.delete()) {
                                FirebaseCrashlytics.getInstance().recordException(new IOException("failed to delete cache file " + file.getAbsolutePath()));
                            }
                        }
                    }
                }

                // Download personalized "Top Picks" if we are already initialized and no request is running
                if (owner.manager.initialized && owner.topPicksRequest == null) {
                    // The fetch runs only after initialization and when no top picks request is in
                    // flight. This branch never calls finishLoad itself.
                    owner.fetchTopPicks();
                }

            }
            break;
            case 0: {
                // We got response from server
                ABTestResponse response = (ABTestResponse)result;
                owner.abTestRequest = null;

                ABTest newValue = response.getResponse();
                owner.manager.abTest = newValue;

                // A null AB test is replaced with the manager's default, so abTest is never left
                // null after this branch.
                if (newValue != null) {
                    String userGroup = newValue.getGroup();
                    // The group is sent to analytics only when it is non-null and non-empty.
                    if (userGroup != null && !userGroup.isEmpty()) {
                        // Set user group value
                        AnalyticsTracker.sendGaEvent("AB Test", null, "User Group", userGroup, 0);
                    }

                } else {

                    // Use default values

                    owner.manager.abTest = owner.manager.defaultAbTest;
                }

                owner.finishLoad();
            }
            break;
            case 4: {
                // We got response from server
                ImageSizesResponse response = (ImageSizesResponse)result;
                owner.imageSizesRequest = null;

                ImageSizes newValue = response.getResponse();
                owner.manager.imageSizes = newValue;

                // Image sizes are cached at a fixed file name in the app cache directory and
                // written with the manager's own mapper rather than a NON_NULL one.
                File saveTo = new File(Application.instance.getCacheDir().toString() + File.separator + "imagesizes_cache.json");
                // Write config object as json
                try {
                    owner.manager.mapper.writeValue(saveTo, newValue);
                } catch (IOException e) {
                    // Only IOException is caught here, while the other branches catch Exception.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // The string passed here labels where the sizes came from.
                owner.manager.checkImageSizes("asynchronous get from API");

                owner.finishLoad();
            }
            break;
        }
    }

    @Override
    public void onRequestFailure(Throwable serviceException) {
        switch (type) {
            // Same type mapping as onRequestSuccess: any type outside 0 to 4 is treated as the top
            // picks request.
            default: {
                // Got exception from server
                owner.topPicksRequest = null;
                ConfigLoader.recoverFromError(owner, serviceException);
            }
            break;
            case 1 : {
                // Got exception from server
                owner.networksRequest = null;
                ConfigLoader.recoverFromError(owner, serviceException);
            }
            break;
            case 2 : {
                // Got exception from server
                owner.genresRequest = null;
                ConfigLoader.recoverFromError(owner, serviceException);
            }
            break;
            case 3 : {
                // Got exception from server
                owner.sourcesRequest = null;
                ConfigLoader.recoverFromError(owner, serviceException);
            }
            break;
            // An AB test failure does not go through recoverFromError; loading goes on with the
            // default AB test.
            case 0: {
                // We don't recover from this error

                owner.abTestRequest = null;
                // Set default values
                owner.manager.abTest = owner.manager.defaultAbTest;

                owner.finishLoad();
            }
            break;
            case 4 : {
                // Got exception from server
                owner.imageSizesRequest = null;
                ConfigLoader.recoverFromError(owner, serviceException);
            }
            break;
        }

    }

}
