package app.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.AppPreferences;
import com.welvibex.android.data.storage.LoggedOutPremiumPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Product;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.Collections;

import app.ads2.AnalyticsTracker;
import app.config.DataManager;
import bindings.ClickAction;
import org.greenrobot.eventbus.EventBus;
import app.events.BackEvent;

/**
 * Helper for displaying Premium Subscription Overlay
 */
public final class PremiumOverlayHelper {

    /**
     * Retrieves the default premium product (Android) from remote configuration
     * @return Product object or null if not found
     */
    public static Product getDefaultNativeProduct(){
        // Any exception while reading the configuration is sent to Crashlytics and turned into
        // null, so callers only ever see null for failure or for no match.
        try {
            final ABTestSettings abTestSettings = DataManager.getInstance().abTestSettings;
            if (abTestSettings == null) {
                AnalyticsTracker.logMessage("getDefaultNativeProduct: abTestSettings not available");
                return null;
            }

            // The first product whose platform string contains "android" wins, so list order
            // decides between several matches; an empty list returns null.
            for (Product product : abTestSettings.getProducts())
                if (product.getPlatform().contains("android"))
                    return product;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return null;
    }

    /**
     * Shows the premium overlay for Settings screen upgrade
     * @param activity MainActivity
     * @param url the url to show, or null to use the signup URL
     */
    public static void showSettingsUpgradeOverlay(final MainActivity activity, final String url) {
        PremiumOverlayHelper overlayHelper = new PremiumOverlayHelper();
        String event = "main-settings";
        // The analytics label becomes "Settings Upgrade User Shown", and no source is passed to
        // the web view client.
        overlayHelper.showPremiumOverlay(activity, "Settings Upgrade User", 
                        "Settings", event, url, null);
    }

    /**
     * Displays the premium overlay in a web view on top of the activity content.
     *
     * @param activity the activity hosting the overlay
     * @param eventOrigin the display name used for the analytics event
     * @param origin where the overlay was opened from in the app
     * @param event the string for the event param
     * @param url the url to show in the web view or null to use the signup URL
     * @param source passed on to the web view client
     */
    public void showPremiumOverlay(final MainActivity activity, final String eventOrigin, final String origin, final String event, final String url, final String source) {
        // WebView already active
        if (activity.premiumWebView != null)
            return;

        // Billing client not ready
        if (activity.billingHelper == null || activity.billingHelper.c == null) {
            // If billing is not ready, no overlay is created and a BackEvent is posted in its
            // place.
            EventBus.getDefault().post(new BackEvent());
            return;
        }

        final UserStorage storage = StorageHolder.INSTANCE;
        String subscribedProduct = "";

        // Only a logged-in premium user with origin "0" sends a product id; every other logged-in
        // user keeps the empty string.
        if (storage.isLoggedIn()
                && storage.getUser().isUserPremium()
                && storage.getUser().getPremium_user_origin().equals("0")){
            subscribedProduct = storage.getUser().getPremium_user_productid();
        }
        else if(!storage.isLoggedIn()) {
            // Logged-out users fall back to the locally stored premium prefs. "Unknown" is the
            // default for a missing key and counts as no subscription.
            final AppPreferences prefs = LoggedOutPremiumPrefsHolder.instance;
            final boolean premiumUser = prefs.isPremiumUser();
            subscribedProduct = prefs.getPrefString("pref_premium_productid", "Unknown");

            if (!premiumUser || subscribedProduct.equals("Unknown"))
                subscribedProduct = "";
        }


        // getDefaultNativeProduct is called again here and below, and each call reads the
        // configuration again.
        if (getDefaultNativeProduct() == null || getDefaultNativeProduct().getSignup() == null) {
            EventBus.getDefault().post(new BackEvent());
            return;
        }

        String signupUrlEvent;

        if (url != null) {
            // The event goes after any query the url already has. For example, "page?a=1" with
            // event "main-settings" gives "page?a=1&event=main-settings", and "page" gives
            // "page?event=main-settings".
            signupUrlEvent = url + (url.contains("?") ? "&event=" : "?event=") + event;
        }
        else {
            try {
                // The subscribed parameter is added only when a product id was found above.
                final String subOrigin = subscribedProduct.isEmpty() ? "" : "&subscribed=" + subscribedProduct;
                signupUrlEvent = getDefaultNativeProduct().getSignup().getUrl() +
                        "?event=" + event +
                        subOrigin;
            } catch (Exception e) {
                // An empty URL marks a failure; the check below turns it into a BackEvent.
                signupUrlEvent = "";

                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Log the show signup process occurring
        AnalyticsTracker.sendGaEvent("Purchase", null,
                eventOrigin + " Shown",
                origin, StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0);

        AnalyticsTracker.logAmplitudeEvent("Premium Overlay Shown", Collections.singletonMap("origin", origin));

        if (signupUrlEvent.isEmpty()) {
            EventBus.getDefault().post(new BackEvent());
        }
        else {
            // The early return at the top makes this branch run only if premiumWebView was set
            // after that check. The old view is removed before the new one replaces it.
            if (activity.premiumWebView != null) {
                ((FrameLayout)activity.binding.fragmentContainer).removeView(activity.premiumWebView);

                androidx.fragment.app.e_2.w("Attempt to create premium overlay while it is active",
                        FirebaseCrashlytics.getInstance());
            }

            // Enables the back pressed overlay dismissal
            activity.webViewBackCallback.setEnabled(true);
            // The back callback is registered before the views are added, so back can dismiss the
            // overlay while it loads.
            activity.getOnBackPressedDispatcher().addCallback(activity.webViewBackCallback);

            activity.premiumWebView = new WebView(activity);
            activity.premiumWebView.setId(R.id.welvibex_premium_ad);
            activity.premiumWebView.setHorizontalScrollBarEnabled(false);
            activity.premiumWebView.setVerticalScrollBarEnabled(false);

            // Add the web view as the first child of the content frame
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout)activity.binding.fragmentContainer).addView(activity.premiumWebView, 0, params3);

            // Add the loading progress view in the foreground
            View overlayProgress = LayoutInflater.from(activity).inflate(R.layout.premium_overlay_progress, ((FrameLayout)activity.binding.fragmentContainer), false);
            ((FrameLayout)activity.binding.fragmentContainer).addView(overlayProgress);
            if (overlayProgress == null) {
                throw new NullPointerException("rootView");
            }

            activity.overlayView = new ClickAction((FrameLayout) overlayProgress, 15);

            ((FrameLayout) activity.overlayView.root).setOnTouchListener(new ConsumeTouchListener(1));

            // This pads the progress overlay so its content stays clear of the status and
            // navigation bars. Returning the insets unchanged leaves them for other views.
            ViewCompat.setOnApplyWindowInsetsListener((FrameLayout) activity.overlayView.root, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
                    final Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                    // Pad the overlay by the system bars
                    view.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
                    return insets;
                }
            });

            activity.premiumWebView.getSettings().setJavaScriptEnabled(true);
            // Wide viewport and overview mode together scale the page to the web view's width.
            activity.premiumWebView.getSettings().setUseWideViewPort(true);
            activity.premiumWebView.getSettings().setLoadWithOverviewMode(true);

            //Save device agent
            final String deviceUserAgent = activity.premiumWebView.getSettings().getUserAgentString();

            //Set WebView user agent
            String packageVersion;
            try
            {
                // If the version lookup fails, the agent prefix keeps an empty version.
                packageVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            }
            catch (Exception e) {
                packageVersion = "";
            }
            // The device agent must contain '(' or substring(-1) throws. The prefix replaces
            // everything before it, so "Mozilla/5.0 (Linux; Android 14) ..." with version 1.2
            // becomes the prefix plus "/1.2 (Linux; Android 14) ...".
            final String ourAgent = "Welvibex/" + packageVersion + " " + deviceUserAgent.substring(deviceUserAgent.indexOf("("));
            activity.premiumWebView.getSettings().setUserAgentString(ourAgent);

            String finalSubscribedProduct = subscribedProduct;
            activity.premiumWebView.setWebViewClient(new PremiumWebViewClient(this, activity, eventOrigin, origin, finalSubscribedProduct, source));

            activity.premiumWebView.loadUrl(signupUrlEvent);

            // Make web view transparent
            activity.premiumWebView.setBackgroundColor(0x00000000);
        }
    }
}
