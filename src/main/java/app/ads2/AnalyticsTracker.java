/*
 * Static facade over Google Analytics, Firebase Analytics, Amplitude, Facebook app events and
 * Crashlytics, sharing state in static fields. The GA tracker is created lazily by getTracker and
 * reused by every GA method. The Firebase and Facebook loggers are not assigned in this class, so
 * their events are skipped or reported while those fields are null. Most entry points catch their
 * own exceptions and forward them to Crashlytics, so analytics failures do not reach callers.
 */
package app.ads2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.SharedObjectHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import app.callbacks.DeviceIdentifiers;
import app.callbacks2.CallbackDispatcher;
import app.ui2.BaseActivity;
import app.ui2.ExternalLinkWebViewClient;

public abstract class AnalyticsTracker {

    /**
     * Held by trackPurchase while it builds and sends a purchase hit, so concurrent purchases
     * don't interleave on the shared tracker.
     */
    public static final Object lock;
    public static Tracker tracker;
    public static boolean enabled;
    public static boolean sessionStarted;
    /**
     * Randomized on each startSession to a value in 0..2147483646.
     */
    public static int sessionId;
    public static FirebaseAnalytics firebaseAnalytics;
    public static AppEventsLogger facebookLogger;

    static {
        enabled = true;
        lock = new Object();
    }

    public static void setEnabled(boolean enabled) {
        AnalyticsTracker.enabled = enabled;
    }

    /** Whether one of the app's dialogs is on screen, as its owner last reported. */
    public static boolean dialogVisible;

    public static void setDialogVisible(boolean visible) {
        dialogVisible = visible;
    }

    public static void startSession(Context context) {
        sessionId = new Random().nextInt(2147483647);
        sessionStarted = true;

        // A new-session hit is only sent when the tracker already exists; on first start the
        // tracker is just created and no session hit is sent.
        if (tracker != null) {
            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .setNewSession()
                    .build());

        } else {
            getTracker(context);

        }

        try {
            CallbackDispatcher callback = new CallbackDispatcher(10);
            // Any failure in this follow-up setup is reported and does not undo the session flags
            // set above.
            com.bumptech.glide.e_2.L(context, SharedObjectHolder.instance.decode(Application.instance.getString(R.string.krux_config_id)), callback);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    public static synchronized void endSession() {
        sessionStarted = false;
    }

    /**
     * Creates the tracker on first use with a tracking id read from a string resource and decoded
     * through SharedObjectHolder, and enables advertising-id collection; later calls return the
     * same instance.
     */
    public static Tracker getTracker(Context context) {
        if (tracker != null) {
            return tracker;
        }

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(SharedObjectHolder.instance.decode(Application.instance.getString(R.string.ga_trackingId)));
        tracker.enableAdvertisingIdCollection(true);
        return tracker;
    }

    public static void logFacebookEvent(String eventName) {
        // Silently does nothing while the Facebook logger has not been set.
        if (facebookLogger != null) {
            try {
                facebookLogger.logEvent(eventName);
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    public static void logAmplitudeEvent(String eventName, Map data) {
        try {
            JSONObject eventData = new JSONObject();
            if(data != null) {
                for(Object key : data.entrySet()) {
                    // Keys are cast to String, so a non-String key throws and the whole event is
                    // dropped and reported to Crashlytics.
                    if(!eventData.has((String) ((Map.Entry) key).getKey())) {
                        eventData.put((String) ((Map.Entry) key).getKey(), ((Map.Entry) key).getValue());
                    }
                }
            }

            AmplitudeClient amp = Amplitude.getInstance();
            long timestamp = System.currentTimeMillis();
            boolean shouldLogEvent = false;;

            // A null or empty event name is logged under the Amplitude client's tag and the event
            // is not sent.
            if (TextUtils.isEmpty(eventName)) {
                Log.e("com.amplitude.api.AmplitudeClient", "Argument eventType cannot be null or blank in logEvent()");
            } else {
                // The client itself drops the event when it is not ready.
                shouldLogEvent = true;
            }

            if(shouldLogEvent) {
                amp.logEvent(eventName, eventData, null, timestamp, false);
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    public static void formatMap(HashMap<String, String> productMap){
        StringBuilder resultsString = new StringBuilder();
        if(!productMap.isEmpty()){
            Set<String> keys = productMap.keySet();
            for(String key: keys){
                resultsString.append(key).append(": ").append(productMap.get(key)).append("\n");
            }
            if(resultsString.length() > 0){
                resultsString.setLength(resultsString.length() - "\n".length());
            }
        }
    }

    public static void logException(Exception exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    /**
     * Copies the String map into a Bundle and adds the user id under "WelvibexID" when logged in,
     * replacing any same-named key from the map. A null map or non-String value throws and is
     * reported.
     */
    public static void  logUserEvent(String eventName, HashMap<String, String>  map){
        try {
            Bundle params = new Bundle();
            for (Map.Entry mapElement : map.entrySet()) {
                if (!params.containsKey((String) mapElement.getKey()))
                    params.putString((String) mapElement.getKey(), (String) mapElement.getValue());
            }

            if (StorageHolder.INSTANCE.isLoggedIn()) {
                params.putString("WelvibexID", StorageHolder.INSTANCE.getUser().getUid());
            }

            com.bumptech.glide.e_2.C(params, eventName);
            AnalyticsTracker.formatMap(map);
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    public static void logEventWithInstalledApps(String eventName, String parameter, String value) {
        try {
            Bundle bundle = null;

            // The secondary bundle exists only when a parameter name is given; otherwise null is
            // passed on.
            if (parameter != null) {
                bundle = new Bundle();
                bundle.putString(parameter, value);
            }

            Bundle params = new Bundle();

            // LOG UID
            if (StorageHolder.INSTANCE.isLoggedIn()) {
                params.putString("WelvibexID", StorageHolder.INSTANCE.getUser().getUid());
            }

            // LOG INSTALLED APPS
            String installedApps = "";
            final ArrayList<String> installedPackages = Application.items;
            // Joins the package names with commas and no trailing comma, so ["a.b", "c.d"] becomes
            // "a.b,c.d", and an empty list gives "".
            for (int i = 0; i < installedPackages.size(); i++) {
                installedApps = installedApps.concat(installedPackages.get(i));
                if (i != installedPackages.size() - 1) {
                    installedApps = installedApps.concat(",");
                }
            }
            params.putString("installed_apps", installedApps);

            com.bumptech.glide.e_2.Z(bundle, eventName, params);
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    // Firebase
    public static void logFirebaseEvent(String eventName, HashMap<String, String> data){
        // Keeps letters and digits and turns every other character into '_'. A name starting with
        // a digit gets an "A_" prefix and one starting with a symbol gets "A", so "Spring
        // SaleAdClicked" becomes "Spring_SaleAdClicked" and "3D" becomes "A_3D".
        StringBuilder sanitizedName = new StringBuilder(32);
        for (int i = 0; i < eventName.length(); i++) {
            char c = eventName.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                if (sanitizedName.length() == 0 && !Character.isLetter(c)) {
                    sanitizedName.append("A_");
                }
                sanitizedName.append(eventName.charAt(i));
            } else {
                if (sanitizedName.length() == 0) {
                    sanitizedName.append('A');
                }
                sanitizedName.append('_');
            }

            // The prefix can only be added on the first kept character, so each later step adds
            // one character and the name stops at exactly 32 characters at most.
            if (sanitizedName.length() >= 32) {
                break;
            }
        }

        String finalEventNameInString = sanitizedName.toString();
        Bundle params = new Bundle();

        if(data!=null) {

            for (Map.Entry mapElement : data.entrySet()) {
                String value = (String) mapElement.getValue();
                // Each value is sanitized and capped the same way while keys are kept as given; a
                // null value throws here, and this method does not catch it.
                sanitizedName = new StringBuilder(32);
                for (int i = 0; i < value.length(); i++) {
                    char c = value.charAt(i);
                    if (Character.isLetterOrDigit(c)) {
                        if (sanitizedName.length() == 0 && !Character.isLetter(c)) {
                            sanitizedName.append("A_");
                        }
                        sanitizedName.append(value.charAt(i));
                    } else {
                        if (sanitizedName.length() == 0) {
                            sanitizedName.append('A');
                        }
                        sanitizedName.append('_');
                    }
                    if (sanitizedName.length() >= 32) {
                        break;
                    }
                }

                params.putString((String) mapElement.getKey(), sanitizedName.toString());
            }

        }

        if (firebaseAnalytics != null) {
            // When no data map was given, null is passed instead of the empty Bundle.
            firebaseAnalytics.logEvent(finalEventNameInString, data == null ? null : params);
        } else {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("FirebaseAnalytics is null when firing event " + finalEventNameInString));

        }
    }

    public static void trackPurchase(BaseActivity activity, String category, String itemName, double price){//Google analytics purchase Transaction.


        synchronized (lock){
            // The transaction id is the item name followed by the current epoch second, so two
            // purchases of one item in the same second share an id.
            final String transactionId = itemName.concat(Long.toString(System.currentTimeMillis() / 1000L));

            // price is revenue
            // tax and shipping are 0

            ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                    .setTransactionId(transactionId)
                    .setTransactionAffiliation(itemName)
                    .setTransactionRevenue(price)
                    .setTransactionTax(0.00)
                    .setTransactionShipping(0.00);

            Product product = new Product()
                    .setId(itemName)
                    .setName(itemName)
                    .setCategory(category)
                    .setPrice(price)
                    .setQuantity(1);

            HitBuilders.HitBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(product)
                    .setProductAction(productAction);

            Tracker tracker = getTracker(activity);
            String currencyCode = "USD";
            // Set on the shared tracker, so the USD currency also applies to any later hit sent
            // through it.
            tracker.set("&cu", currencyCode);
            tracker.send(builder.build());

        }

        if (facebookLogger != null) {
            // The Facebook purchase event is named after the item, with the price as its value and
            // a USD currency parameter.
            Bundle params = androidx.fragment.app.e_2.c( "fb_currency", "USD");
            try {
                facebookLogger.logEvent(itemName, price, params);
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    public static void logMessage(String message){
        FirebaseCrashlytics.getInstance().log(message);
    }

    /**
     * The id selects the GA category; the given category becomes the GA action and the given
     * action becomes the label.
     */
    public static void logGaEventForId(int id, String eventCategory, String eventAction, Integer eventValue) {
        String eventCategoryBase = com.google.firebase.concurrent.q_2.g(id);
        sendGaEvent(eventCategoryBase, null, eventCategory, eventAction, eventValue);
    }

    /**
     * Appends the secondary category after " - " when present and sends nothing if the category or
     * action ends up empty. For example ("Ads", null, "Promo", "Ad Clicked", 0) sends category
     * "Ads", action "Promo", label "Ad Clicked", value 0. A null value throws on unboxing.
     */
    public static void sendGaEvent(String eventCategoryBase, String eventCategorySecondary, String actionName, String actionParam, Integer sessionValueInt) {
        if (eventCategorySecondary == null) {
            if (eventCategoryBase == null) {
                eventCategoryBase = "";
            }
        } else {
            if (eventCategoryBase == null) {
                eventCategoryBase = "";
            }
            eventCategoryBase += " - " + eventCategorySecondary;
        }

        if (actionName == null) {
            actionName = "";
        }

        if (!eventCategoryBase.isEmpty() && !actionName.isEmpty()) {
            getTracker(Application.instance).send(new HitBuilders.EventBuilder()
                    .setCategory(eventCategoryBase)
                    .setAction(actionName)
                    .setLabel(actionParam)
                    .setValue(sessionValueInt.longValue())
                    .build());
        }
    }

    public static void sendScreenView(String screenName, String extra) {
        // Google Analytics
        if (extra != null) {
            // A screen "Home" with extra "Movies" is reported as "Home - Movies", and the
            // Amplitude event is "Home - Movies Loaded".
            screenName = screenName + " - " + extra;
        }

        Tracker t = getTracker(Application.instance);
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Amplitude
        logAmplitudeEvent(screenName + " Loaded", null);
    }

    public static void openTrackingPage(MainActivity activity, long sourceId, String name, String type) {
        // Built by plain concatenation, with only the name URI-encoded; source 7, type "movie" and
        // name "Up" add "&providerid=7&page_name=movie&movie=Up".
        String finalTargetUrl = DeviceIdentifiers.signingKey + "?action=click&device=android&native=Yes";
        finalTargetUrl += "&deviceID=" + DeviceIdentifiers.getAdvertisingId();
        finalTargetUrl += "&providerid=" + sourceId;
        finalTargetUrl += "&page_name=" + type;

        // An empty name, or a type other than "movie" or "show", adds no title parameter.
        if(!name.isEmpty()) {
            if("movie".equals(type)) {
                finalTargetUrl += "&movie=" + Uri.encode(name);
            } else if("show".equals(type)) {
                finalTargetUrl += "&show=" + Uri.encode(name);
            }
        }

        // The URL is loaded in a hidden 1x1 WebView that is never attached here, so the user sees
        // nothing.
        WebView webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new ExternalLinkWebViewClient(false));
        webView.loadUrl(finalTargetUrl);
    }
}
