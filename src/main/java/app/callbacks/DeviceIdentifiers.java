/*
 * Holds process-wide device and network identifiers: screen size, carrier name, platform name,
 * Android ID and the advertising ID, most of them cached in static fields after first use. The
 * advertising ID is filled by a background GaidFetcher thread, which writes the static gaid and a
 * stored preference. getAdvertisingId reads that cache, falls back to the preference, and starts a
 * new fetch at most once per five minutes. Several key strings are resolved through
 * SharedObjectHolder when the class loads.
 */
package app.callbacks;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LocalPrefsSecondaryHolder;
import com.welvibex.android.data.storage.SharedObjectHolder;
import com.welvibex.androidapp.R;

import app.image2.ImageCache;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DeviceIdentifiers {
    public final static String imagesServerUrl = SharedObjectHolder.instance.resolve(Application.instance.getString(R.string.images_server_url));
    public static final String apiKey = SharedObjectHolder.instance.resolve(Application.instance.getString(R.string.api_key));
    public static final String signingKey = SharedObjectHolder.instance.resolve("k1yHsOQFrWQpkWc4bt0etur6KpsI7ieuXVPN0JLXY/gacxZb4ibvEK9BMhjFYg==");
    public static final String hashKey = SharedObjectHolder.instance.resolve("A3Chjg4CiJyYOHeVYLwnjIAy4zspFzwK7ymuIKaq2Qa6bmt1VqnU8T9XAwP1tBfn");

    public static String carrierName;
    public static boolean gaidInProgress;
    public static String gaid;
    public static long lastFetchTime = 0L;
    public static String platformName;
    public static Thread fetchThread;
    public static String androidId;

    public static final String tokenSalt = SharedObjectHolder.instance.resolve("mWQKke/03iIsMWOjei4/m3HtmvZhYv4IiyLp0zW+vIniYU3lAjM=");

    public static AtomicBoolean initialized;

    public static int getScreenSize(Context ctx) {
        WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Returns the longer side in pixels regardless of orientation, for example 2340 for a 1080
        // by 2340 display.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static String getCarrierName() {
        if (carrierName == null) {
            Context ctx = Application.instance;
            TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = manager.getNetworkOperatorName();
            // Keeps only ASCII letters and digits and lowercases them, so an operator name like
            // Net-One 4G becomes netone4g; a name with none of those becomes unknown.
            carrierName = carrierName.replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT);
            if (carrierName.isEmpty()) {
                carrierName = "unknown";
            }
        }
        return carrierName;
    }

    // the resolved values are not kept
    static {
        SharedObjectHolder.instance.resolve(Application.instance.getString(R.string.amazon_app_key));
        SharedObjectHolder.instance.resolve(Application.instance.getString(R.string.youtube_api_key));
    }

    public static final GaidFetcher gaidTask = new GaidFetcher();


    public static void startGaidFetch() {
        // A still-running fetch is only reported; a second thread is started anyway and both write
        // the same fields.
        if (gaidInProgress) {
            androidx.fragment.app.e_2.w("Requesting new task while old task is not yet completed",
                    FirebaseCrashlytics.getInstance());
        }
        DeviceIdentifiers.gaidInProgress = true;
        fetchThread = new Thread(gaidTask);
        fetchThread.start();
    }


    public static String getAdvertisingId() {
        if (gaid != null) {
            return gaid;
        }
        String platform = getPlatform();
        if (platform.equalsIgnoreCase("kindle")) {
            ContentResolver resolver = Application.instance.getContentResolver();
            // The default of 2 means an absent setting counts as limited, so the stored ID is
            // returned only when the setting is exactly 0.
            if (Settings.Secure.getInt(resolver, "limit_ad_tracking", 2) == 0) {
                return Settings.Secure.getString(resolver, "advertising_id");
            } else {
                return "00000000000000";
            }
        }
        long currentTime = System.currentTimeMillis();
        // Fetches are throttled to one per 300000 ms. Since lastFetchTime starts at 0, the first
        // call always starts one, and it runs asynchronously, so this call still reads the stored
        // preference.
        if (currentTime - lastFetchTime > 300000) {
            lastFetchTime = currentTime;
            startGaidFetch();
        }
        ImageCache local = LocalPrefsSecondaryHolder.instance;
        // Once a stored value is found it is cached in gaid, so later calls return it at once
        // without starting further fetches.
        if (local.hasPref("gaid")) {
            gaid = local.getPrefString("gaid", "0");
            return gaid;
        }
        return "00000000000000";
    }

    public static String getDeviceId(int platform) {
        // 1 selects the cached Android ID and 2 the advertising ID; any other number throws.
        switch (platform) {
            case 2:
                return getAdvertisingId();
            case 1:
                if (androidId == null) {
                    ContentResolver resolver = Application.instance.getContentResolver();
                    androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
                }
                return androidId;
            default:
                throw new IllegalArgumentException("Unknown ID type");
        }
    }

    public static String getPlatform() {
        if (platformName != null) {
            return platformName;
        }
        String manufacturer = android.os.Build.MANUFACTURER;
        // Compared case-insensitively and decided once; every other manufacturer is reported as
        // android.
        if ("Amazon".equalsIgnoreCase(manufacturer)) {
            platformName = "kindle";
        } else {
            platformName = "android";
        }
        return platformName;
    }
}
