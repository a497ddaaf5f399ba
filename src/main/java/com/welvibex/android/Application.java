/*
 * Sets up process-wide services when the app process starts: a main-thread Handler with thin post
 * wrappers, a shared IMA ads loader, a one-shot upload of the stored Firebase token, and a long
 * onCreate. onCreate builds the user agent and the OkHttp, Jackson and Retrofit stack behind api,
 * sets crash and analytics identity, reads two watch-state cache files, checking each against the
 * logged-in user, migrates legacy preferences, deletes obsolete cache files and records
 * internet-capable networks. The static instance is assigned at the start of onCreate, and
 * sendFirebaseToken reads api through it, so that method needs onCreate to have finished.
 */
package com.welvibex.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Log;

import androidx.collection.LongSparseArray;
import androidx.core.view.inputmethod.IndexedCallback;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.preference.PreferenceManager;

import com.facebook.appevents.AppEventsLogger;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.pal.CallTags;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.concurrent.DefaultExtras;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.api.EmptyResponseCB;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.LocalPrefsSecondaryHolder;
import com.welvibex.android.data.storage.SharedObjectHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.user.User;
import com.welvibex.androidapp.R;

import app.callbacks.ApiResponseCallback;
import app.callbacks.AppProgressListener;
import app.callbacks.CastSessionListener;
import app.callbacks.DeviceIdentifiers;
import app.callbacks.RemoteStatusCallback;

import app.lib.task.ApiCallback;
import app.lib.task.ApiLoggingInterceptor;
import app.lib.task.WelvibexApiService;

import retrofit2.Call;
import retrofit2.Retrofit;

import retrofit2.converter.jackson.JacksonConverterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.ads.ActivityHolder;
import app.ads.ActivityWrapper;
import app.ads.AdErrorLogger;
import app.ads.AdEventLogger;
import app.ads.CastMessageHandler;

import org.json.JSONException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import appevents.ActivityStartedEvent;

import org.greenrobot.eventbus.EventBus;


import app.factory.ComponentGraph;

import shared.SharedObject;

import app.image2.ImageCache;

import state.MovieCache;

import app.data.cache.CacheFile;
import cache.CacheState;
import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;
import app.data.cache.WatchStateCache;

import u3.ShowRecord;



import app.files.FileOps;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;

import app.ads2.AnalyticsTracker;
import app.ads2.InstanceIdHolder;
import app.ads2.NetworkStateListener;
import app.ads2.NetworkStateHelper;
import app.ads2.ThemeColors;

/**
 * Extends MultiDexApplication, and attachBaseContext below also installs MultiDex explicitly.
 */
public class Application extends MultiDexApplication {

    public static ArrayList items = new ArrayList<>();
    /**
     * Null until onCreate runs, including during the constructor and attachBaseContext; after that
     * it points at the single Application of the process.
     */
    public static Application instance;
    /**
     * Set in the constructor, which runs before attachBaseContext, so the base context is not
     * attached yet when the three helpers below receive this.
     */
    public final ComponentGraph httpConfig;
    public final AppProgressListener contextHelper;
    public final RemoteStatusCallback firebaseHelper;
    public final CastSessionListener cacheHelper;
    /**
     * A Handler built with no looper argument binds to the constructing thread, which for an
     * Application is the main thread, so every post, postDelayed and removeCallbacks here targets
     * the main looper.
     */
    public final android.os.Handler handler = new android.os.Handler();
    /**
     * Null until onCreate assigns the Retrofit proxy; sendFirebaseToken dereferences it through
     * instance.
     */
    public WelvibexApiService api;
    /**
     * Holds the one token upload that was enqueued; while it is non-null, sendFirebaseToken does
     * nothing, and nothing in this class resets it.
     */
    public Call firebaseTokenCall;
    public long lastSyncTime;
    public long lastRequestTime;
    public CastMessageHandler cacheState;
    public RemoteMediaClient castClient;
    /**
     * One loader shared by all players until destroyAdsLoader releases it and sets it back to
     * null.
     */
    public ImaAdsLoader adsLoader;

    public Application() {
        SharedObject sharedObject = new SharedObject((DefaultExtras) null);
        // The graph's module is created only when the shared object has no value yet.
        if (sharedObject.value == null) {
            sharedObject.value = new app.di.Context();
        }
        // The graph gets whichever module the shared object holds: an existing value, or the new
        // one just created.
        httpConfig = new ComponentGraph((app.di.Context) sharedObject.value);
        contextHelper = new AppProgressListener(this);
        firebaseHelper = new RemoteStatusCallback(this);
        cacheHelper = new CastSessionListener(this);
    }

    /**
     * Runs r on the main thread after delay milliseconds.
     */
    public final void postDelayed(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the attached base context, so it comes after
        // super.attachBaseContext, and it runs before onCreate so classes in secondary dex files
        // can load there.
        MultiDex.install(this);
    }

    public final void post(Runnable r) {
        handler.post(r);
    }

    /**
     * Returns the cached loader when one exists, and then both arguments are ignored: the event
     * and error loggers keep the type and title of the video from the call that built it. For
     * example, a loader built for video A and not yet destroyed still logs A's title while video B
     * plays. Each wrapper's activity must supply video data, because its type and title are read
     * right away.
     */
    public final ImaAdsLoader buildAdsLoader(ActivityWrapper userActionBridge, ActivityHolder adEventListener) {
        if (this.adsLoader == null) {
            this.adsLoader = new ImaAdsLoader.Builder(this).setAdEventListener(new AdEventLogger(userActionBridge.activity.getVideoData().getVideoType(),
                    userActionBridge.activity.getVideoData().getVideoTitle())).setAdErrorListener(new AdErrorLogger(adEventListener.activity.getVideoData().getVideoType(),
                    adEventListener.activity.getVideoData().getVideoTitle())).build();
        }
        return this.adsLoader;
    }

    /**
     * Removes only pending posts of this exact Runnable instance; an equal but separate Runnable
     * is not matched.
     */
    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    /**
     * Releases the loader buildAdsLoader made when its player is released, so the next player
     * builds a new one with its own video's listeners.
     */
    public final void destroyAdsLoader() {
        if (this.adsLoader != null) {
            this.adsLoader.release();
            this.adsLoader = null;
        }
    }

    /**
     * Sends the token at most once per process. If no token is stored, nothing is enqueued and
     * firebaseTokenCall stays null, so a later call tries again. The firebase_token_sent flag is
     * set to false before the request is made.
     */
    public final void sendFirebaseToken() {
        if (this.firebaseTokenCall == null) {
            ImageCache prefs = LocalPrefsSecondaryHolder.instance;
            prefs.putPrefBoolean("firebase_token_sent", false);
            final String pref = prefs.getPrefString("firebase_token", null);
            if (pref != null) {
                final ApiCallback dataApiCallHandler = new ApiResponseCallback(this, 0);
                // The Android id is read from secure settings once and cached in a static field
                // for later calls.
                if (DeviceIdentifiers.androidId == null) {
                    DeviceIdentifiers.androidId = Settings.Secure.getString(instance.getContentResolver(), "android_id");
                }
                final String androidId = DeviceIdentifiers.androidId;
                Call<EmptyResponseCB> c = instance.api.addDeviceToken(pref, androidId);
                // The callback is tagged from the call before enqueue, so it already knows its
                // call when the response arrives.
                dataApiCallHandler.prepare(CallTags.tagFor(c));
                c.enqueue(dataApiCallHandler);
                // Stored right after enqueue, so a second call while the request is in flight, or
                // after it ends, is skipped.
                this.firebaseTokenCall = c;
            }
        }
    }

    @Override
    public final void onCreate() {
        // Assigned before super.onCreate and before any other step, so code reached from the steps
        // below can already use instance.
        instance = this;
        super.onCreate();

        // Cast is set up only when Play services reports SUCCESS. Any other result, such as an
        // outdated or missing service, skips Cast entirely.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            try {
                // The shared CastContext loads on a new single-thread executor; the success
                // listener gets this Application. Any throwable here is recorded to Crashlytics
                // instead of stopping startup.
                CastContext.getSharedInstance(this, Executors.newSingleThreadExecutor())
                        .addOnSuccessListener(new IndexedCallback(this, 27));
            } catch (Throwable th) {
                FirebaseCrashlytics.getInstance().recordException(th);
            }
        }

        // concatenate and sanitize the user agent for some characters that are not in ascii
        String jvmVersion = "Dalvik/" + System.getProperty("java.vm.version");
        String defaultUserAgent = System.getProperty("http.agent");
        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The user agent's "Dalvik/<vm version>" token becomes "Welvibex/<versionName>", and the rest
        // of the default agent is kept. If the package lookup fails, the token becomes just
        // "Welvibex/".
        String newUserAgent = defaultUserAgent.replace(jvmVersion, "Welvibex/" + appVersion);
        // Each non-ASCII character becomes exactly one dot, so a device model such as "Café" in
        // the agent becomes "Caf.", which keeps the header ASCII.
        newUserAgent = newUserAgent.replaceAll("[^\\x00-\\x7F]", ".");
        // Kept in a static field so other code can send the same agent.
        ThemeColors.userAgent = newUserAgent;

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // A call fails if the server is silent for 60 seconds while reading, or if connecting
        // takes more than 20 seconds.
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.connectTimeout(20, TimeUnit.SECONDS);

        ApiLoggingInterceptor loggingInterceptor = new ApiLoggingInterceptor();
        // Added to interceptors(), not networkInterceptors(), so it runs once per call, even when
        // OkHttp follows redirects or retries.
        httpClientBuilder.interceptors().add(loggingInterceptor);

        final ObjectMapper mapper = new ObjectMapper();

        // Jackson default deserialization features
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
        // A lone value where a list is expected becomes a one-item list, for example "tags":"a"
        // reads as ["a"]. Empty strings for object fields become null, per the line above.
        mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        // Response fields with no matching property are ignored instead of failing the whole
        // response.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // build the API service proxy
        String baseUrl = SharedObjectHolder.instance.decrypt("mWQKke/03iIsMWOjei4/m3HtmvZhYv4IiyLp0zW+vIniYU3lAjM=");
        // Fails startup with a NullPointerException carrying this message if decrypt gives no URL.
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        // HttpUrl.get throws IllegalArgumentException if the decrypted string is not a valid http
        // or https URL.
        HttpUrl httpUrl = HttpUrl.get(baseUrl);
        List pathSegments = httpUrl.pathSegments();
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        OkHttpClient client = httpClientBuilder.build();
        // Retrofit puts its built-in converters before Jackson, so built-in types are handled
        // before Jackson sees them.
        Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl(httpUrl)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(new app.lib.call.ApiCall.AdapterFactory()).build();
        // Only an interface can be turned into a proxy, so any other class type fails here.
        if (!WelvibexApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Breadth-first walk over the service interface and every interface it extends, at any
        // depth. Any generic interface rejects the service. For example, if the service extended
        // Paged<T>, the message would name Paged and add that it is an interface of the service.
        // An interface reached twice is simply checked twice.
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(WelvibexApiService.class);
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != WelvibexApiService.class) {
                    message.append(" which is an interface of ");
                    message.append(WelvibexApiService.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        // Every call on api goes through the proxy that retrofit makes, which turns the method
        // into an HTTP call.
        this.api = retrofit.create(WelvibexApiService.class);

        // Crash report collection is switched on from code, whatever the manifest default is.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        Context context = getApplicationContext();
        // The Facebook logger is created only the first time it is needed, while the Firebase
        // analytics field is set on every onCreate.
        if (AnalyticsTracker.facebookLogger == null) {
            AnalyticsTracker.facebookLogger = AppEventsLogger.newLogger(context);
        }
        AnalyticsTracker.firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Each non-null value replaces the id set before it, so the last one wins: the Facebook id
        // if present, else the email, else the username. For example, username "ana", no email and
        // Facebook id "123" leave "123". If all three are null, no id is set here.
        if (StorageHolder.INSTANCE.isLoggedIn()) {
            User user = StorageHolder.INSTANCE.getUser();
            String username = user.getUser_name();
            String email = user.getEmail();
            String facebookId = user.getFbid();

            if (username != null) {
                FirebaseCrashlytics.getInstance().setUserId(username);
            }

            if (email != null) {
                FirebaseCrashlytics.getInstance().setUserId(email);
            }

            if (facebookId != null) {
                FirebaseCrashlytics.getInstance().setUserId(facebookId);
            }
        } else {
            FirebaseCrashlytics.getInstance().setUserId("Not Logged In");
        }

        // The show data cache (memory and disk) is set up before the watch-state caches are read.
        com.google.android.gms.iid.i_2 showDataCache = com.welvibex.android.data.storage.InstanceIdHolder.instance;

        // load caches from file system
        MovieCache movieCache = EventFlags.INSTANCE;
        CacheFile movieFile = (CacheFile) movieCache.file;
        // prepare runs before the file is checked for existence or deleted in either branch below.
        movieFile.prepare();
        // The movie cache is kept only for a logged-in user; otherwise the file on disk is removed
        // in the else branch.
        if (((UserStorage) movieCache.userStorage).isLoggedIn()) {
            boolean exists;
            switch (movieFile.kind) {
                case 0:
                    exists = movieFile.file.exists();
                    break;
                default:
                    exists = movieFile.file.exists();
                    break;
            }
            // The expected file is one JSON object with "timestamp" (long), "userid" (string) and
            // "movies", an array of {"id": long, "value": int}. The keys may come in any order.
            // For example, {"timestamp":1000,"userid":"u1","movies":[{"id":42,"value":3}]} puts 42
            // → 3 into the map.
            if (exists) {
                // Entries go straight into the live cache map, so entries put before a later parse
                // error stay in memory; the catch only deletes the file.
                LongSparseArray movies = (LongSparseArray) movieCache.entries;
                // Used only to carry the cache object: its target field is read back as the
                // MovieCache whose state and timestamp are set at the end.
                IndexedCallback movieCallback = new IndexedCallback(movieCache, 28);
                // Try-with-resources closes the file stream on every path. The reader wraps that
                // stream and is not closed on its own.
                try (FileInputStream stream = new FileInputStream(movieFile.file)) {
                    InputStreamReader streamReader = new InputStreamReader(stream, StandardCharsets.UTF_8);
                    JsonReader reader = new JsonReader(streamReader);
                    reader.beginObject();
                    Long timestamp = null;
                    String userId = null;
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        // Any unknown top-level key aborts the whole load, which sends control to
                        // the catch, and the file is deleted.
                        switch (name) {
                            case "timestamp":
                                timestamp = reader.nextLong();
                                break;
                            case "userid":
                                userId = reader.nextString();
                                break;
                            case "movies":
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    Long movieId = null;
                                    Byte value = null;
                                    while (reader.hasNext()) {
                                        String attribute = reader.nextName();
                                        // If "id" appears twice in one entry, the last value is
                                        // kept.
                                        if (attribute.equals("id")) {
                                            movieId = reader.nextLong();
                                            continue;
                                        }
                                        if (!attribute.equals("value")) {
                                            throw new JSONException("Unknown movie attribute: " + attribute);
                                        }
                                        // The int is narrowed to a byte, so values outside
                                        // -128..127 wrap; for example 300 is stored as 44.
                                        value = (byte) reader.nextInt();
                                    }
                                    reader.endObject();
                                    // The two required fields are checked after the entry's object
                                    // is closed; a missing one rejects the whole file.
                                    if (movieId == null) {
                                        throw new Exception("No movie id in stored data");
                                    }
                                    if (value == null) {
                                        throw new Exception("No movie attributes in stored data for movie " + movieId);
                                    }
                                    // A movie id that appears twice keeps the value of its last
                                    // entry.
                                    movies.put(movieId, value);
                                }
                                reader.endArray();
                                break;
                            default:
                                throw new JSONException("Unknown data attribute: " + name);
                        }
                    }
                    reader.endObject();
                    if (timestamp == null) {
                        throw new Exception("No timestamp in cached data");
                    }
                    if (userId == null) {
                        throw new Exception("No user id in cached data");
                    }
                    CacheState state;
                    // A cache written for a different uid is emptied and marked clean. A matching
                    // uid marks it preloaded. For example, a file with userid "u1" read while "u2"
                    // is logged in leaves an empty clean cache.
                    if (!Objects.equals(StorageHolder.INSTANCE.getUser().getUid(), userId)) {
                        movies.clear();
                        state = CacheState.clean;
                    } else {
                        state = CacheState.preloaded;
                    }
                    long longValue = timestamp;
                    MovieCache target = (MovieCache) movieCallback.target;
                    target.state = state;
                    target.timestamp = longValue;
                } catch (Exception e) {
                    AnalyticsTracker.logException(e);
                    FileOps.delete(movieFile.file);
                }
            }
        } else {
            // With no logged-in user, any stored movie cache is deleted.
            movieFile.delete();
        }

        // The show cache file has the same layout as the movie file, with "shows" in place of
        // "movies". Here the required-field checks run before the entry's object is closed, and
        // the user check sets an int mode instead of a CacheState.
        WatchStateCache showCache = HistoryLogger.instance;
        CacheFile showFile = showCache.file;
        showFile.prepare();
        if (showCache.store.isLoggedIn()) {
            boolean exists;
            switch (showFile.kind) {
                case 0:
                    exists = showFile.file.exists();
                    break;
                default:
                    exists = showFile.file.exists();
                    break;
            }
            if (exists) {
                HashMap shows = showCache.states;
                IndexedCallback showCallback = new IndexedCallback(showCache, 29);
                try (FileInputStream stream = new FileInputStream(showFile.file)) {
                    InputStreamReader streamReader = new InputStreamReader(stream, StandardCharsets.UTF_8);
                    JsonReader reader = new JsonReader(streamReader);
                    reader.beginObject();
                    Long timestamp = null;
                    String userId = null;
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        switch (name) {
                            case "timestamp":
                                timestamp = reader.nextLong();
                                break;
                            case "userid":
                                userId = reader.nextString();
                                break;
                            case "shows":
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    // Each show record gets its own empty map, which nothing in
                                    // this parse fills.
                                    HashMap map = new HashMap<>();
                                    reader.beginObject();
                                    Long showId = null;
                                    Byte value = null;
                                    while (reader.hasNext()) {
                                        String attribute = reader.nextName();
                                        switch (attribute) {
                                            case "id":
                                                showId = reader.nextLong();
                                                break;
                                            case "value":
                                                value = (byte) reader.nextInt();
                                                break;
                                            default:
                                                // An unknown key inside a show entry rejects the
                                                // whole file, just as in the movie parse.
                                                throw new JSONException("Unknown show attribute: " + attribute);
                                        }
                                    }
                                    if (showId == null) {
                                        throw new JSONException("Missing show id");
                                    }
                                    if (value == null) {
                                        throw new JSONException("Missing show attributes");
                                    }
                                    reader.endObject();
                                    ShowRecord attributes = new ShowRecord();
                                    attributes.flags = value;
                                    attributes.entries = map;
                                    // A show id that appears twice keeps its last record.
                                    shows.put(showId, attributes);
                                }
                                reader.endArray();
                                break;
                            default:
                                throw new JSONException("Unknown data attribute: " + name);
                        }
                    }
                    reader.endObject();
                    if (timestamp == null) {
                        throw new Exception("No timestamp in cached data");
                    }
                    if (userId == null) {
                        throw new Exception("No user id in cached data");
                    }
                    // Mode 2 means the data matches the logged-in uid. Mode 1 means the map was
                    // emptied because the file belonged to another user.
                    int showState = 2;
                    if (!Objects.equals(StorageHolder.INSTANCE.getUser().getUid(), userId)) {
                        shows.clear();
                        showState = 1;
                    }
                    long longValue = timestamp;
                    WatchStateCache target = (WatchStateCache) showCallback.target;
                    target.mode = showState;
                    target.timestamp = longValue;
                } catch (Exception e) {
                    AnalyticsTracker.logException(e);
                    FileOps.delete(showFile.file);
                }
            }
        } else {
            // With no logged-in user, any stored show cache is deleted.
            showFile.delete();
        }

        // refresh the cached GAID when it is missing or older than five minutes
        if (!DeviceIdentifiers.getPlatform().equalsIgnoreCase("kindle")) {
            ImageCache prefs = LocalPrefsSecondaryHolder.instance;
            if (prefs.hasPref("gaid")) {
                // Any stored GAID is loaded into the static field before the age check. The "0"
                // default is never used, because the key is known to exist.
                DeviceIdentifiers.gaid = prefs.getPrefString("gaid", "0");
            }
            long currentTimeMillis = System.currentTimeMillis();
            // The refresh happens when more than 300000 ms have passed. For example, lastFetchTime
            // 1000000 and now 1200000 differ by 200000, so no fetch starts. At 1400000 they differ
            // by 400000, and a fetch starts.
            if (DeviceIdentifiers.gaid == null || currentTimeMillis - DeviceIdentifiers.lastFetchTime > 300000L) {
                // The fetch time is recorded before the fetch starts, so another check within the
                // next five minutes does not start a second one.
                DeviceIdentifiers.lastFetchTime = currentTimeMillis;
                DeviceIdentifiers.startGaidFetch();
            }
        }

        actions.ClickAction container = SharedObjectHolder.instance;
        // The API key comes from a string resource passed through the same decryptor as the base
        // URL.
        String amplitudeProductionApiKey = container.decrypt(instance.getString(R.string.amplitude_live_api_key));
        AmplitudeClient amplitude = Amplitude.getInstance();
        synchronized (amplitude) {
            // With a null or empty key, only the error is logged and the client is not
            // initialised.
            if (TextUtils.isEmpty(amplitudeProductionApiKey)) {
                Log.e("com.amplitude.api.AmplitudeClient", "Argument apiKey cannot be null or blank in initialize()");
            } else {
                // The client is initialised under its lock, with no user id, so it reads the
                // stored one.
                amplitude.initialize(getApplicationContext(), amplitudeProductionApiKey);
            }
        }
        // Runs whether or not initialize ran above, and registers foreground tracking on this
        // Application.
        amplitude.enableForegroundTracking(this);

        // move legacy preferences into the current stores
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each legacy key is copied into the new store and then removed, so each migration runs at
        // most once; on later launches contains is false and the step is skipped.
        if (sharedPrefs.contains("AppStateHelper.KEY_COACH_EPISODE")) {
            boolean isFirstTime = sharedPrefs.getBoolean("AppStateHelper.KEY_COACH_EPISODE", false);
            LocalPrefsHolder.instance.putPrefBoolean("coach_episode", isFirstTime);
            sharedPrefs.edit().remove("AppStateHelper.KEY_COACH_EPISODE").apply();
        }
        if (sharedPrefs.contains("AppStateHelper.KEY_COACH_INSTALLED_TAB")) {
            boolean isFirstTime = sharedPrefs.getBoolean("AppStateHelper.KEY_COACH_INSTALLED_TAB", false);
            LocalPrefsHolder.instance.putPrefBoolean("coach_installed_tab", isFirstTime);
            sharedPrefs.edit().remove("AppStateHelper.KEY_COACH_INSTALLED_TAB").apply();
        }
        if (sharedPrefs.contains("AppStateHelper.KEY_FAVORITES_SORTING_ORDER")) {
            String favoritesSorting = sharedPrefs.getString("AppStateHelper.KEY_FAVORITES_SORTING_ORDER", "recent");
            // The stored value is the name that sortOrderName gives for the order parsed from the
            // legacy string, not the raw string; a null legacy value is treated as "recent".
            LocalPrefsHolder.instance.putPrefString("favorites_sorting", DefaultExtras.sortOrderName(DefaultExtras.sortOrderOf(favoritesSorting)));
            sharedPrefs.edit().remove("AppStateHelper.KEY_FAVORITES_SORTING_ORDER").apply();
        }

        SharedPreferences accountPrefs = instance.getSharedPreferences("account_prefs", Context.MODE_PRIVATE);
        // Two legacy layouts are handled. A plain "firebase_token" is copied with its sent flag
        // reset to false. "firebase_token_" is copied together with its own sent flag. If both
        // keys exist, only the first layout is migrated in this launch.
        if (accountPrefs.contains("firebase_token")) {
            String firebaseToken = accountPrefs.getString("firebase_token", null);
            if (firebaseToken != null) {
                LocalPrefsSecondaryHolder.instance.putPrefString("firebase_token", firebaseToken);
                LocalPrefsSecondaryHolder.instance.putPrefBoolean("firebase_token_sent", false);
            }
            accountPrefs.edit().remove("firebase_token").apply();
        } else if (accountPrefs.contains("firebase_token_")) {
            String firebaseToken = accountPrefs.getString("firebase_token_", null);
            boolean firebaseTokenSent = accountPrefs.getBoolean("firebase_token_sent", false);
            LocalPrefsSecondaryHolder.instance.putPrefString("firebase_token", firebaseToken);
            LocalPrefsSecondaryHolder.instance.putPrefBoolean("firebase_token_sent", firebaseTokenSent);
            accountPrefs.edit().remove("firebase_token_").remove("firebase_token_sent").apply();
        }

        // The legacy GAID moves to the secondary store, where the GAID step above reads it on
        // later launches; the GAID step has already run for this launch.
        if (accountPrefs.contains("gaid")) {
            String gaid = accountPrefs.getString("gaid", null);
            LocalPrefsSecondaryHolder.instance.putPrefString("gaid", gaid);
            accountPrefs.edit().remove("gaid").apply();
        }

        // This legacy key is dropped without being copied anywhere.
        if (accountPrefs.contains("AvailableSourcesStorage.KEY_APP_ITEMS")) {
            accountPrefs.edit().remove("AvailableSourcesStorage.KEY_APP_ITEMS").apply();
        }

        // delete obsolete storage files
        File[] cacheFiles = instance.getCacheDir().listFiles();
        // listFiles gives null when the cache directory cannot be listed, and then nothing is
        // deleted.
        if (cacheFiles != null) {
            // Only top-level files ending in ".data" are deleted, and those named "cacheManager.*"
            // are kept. For example, "a.data" is deleted, while "cacheManager.data", "a.data.bak"
            // (extension ".bak") and "data" (no dot, so the extension is empty) are kept.
            for (final File file : cacheFiles) {
                if (!file.isDirectory()) {
                    String fileName = file.getName();
                    int dotIndex = fileName.lastIndexOf(".");
                    String extension = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
                    if (!extension.equals(".data")) {
                        continue;
                    }
                    if (fileName.startsWith("cacheManager.")) {
                        continue;
                    }
                    // Below Android O, File.delete is used and a failure is only recorded to
                    // Crashlytics; from O on, FileOps.delete is used instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (!file.delete()) {
                            FirebaseCrashlytics.getInstance().recordException(new IOException(String.format("Unable to delete obsolete storage file %s", file)));
                        }
                    } else {
                        FileOps.delete(file);
                    }
                }
            }
        }

        ImageCache localPrefs = LocalPrefsHolder.instance;
        // A leftover flag is removed from the local preferences if it is present.
        if (localPrefs.hasPref("premium_ab")) {
            localPrefs.removePref("premium_ab");
        }

        // remember the networks that currently provide internet access
        HashMap networks = NetworkStateHelper.networks;
        // If the connectivity service is unavailable, no networks are recorded and no callback is
        // registered.
        ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkStateListener networkCallback = new NetworkStateListener();
            // Only networks that report internet capability at startup go into the shared map,
            // keyed by network.toString().
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    NetworkStateHelper.networks.put(network.toString(), network);
                }
            }
            // The callback is registered after the first scan, so changes from here on reach
            // NetworkStateListener, which receives the callback for the life of the process.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        // The event is posted after the start request, and only for starts made through this
        // Application. An Activity's own startActivity does not pass through here.
        EventBus.getDefault().post(new ActivityStartedEvent());
    }
}
