/*
 * Shows a progress indicator while a signup web view loads and hides it once loading settles, and
 * reports a signup conversion when navigation reaches the target URL. shouldOverrideUrlLoading
 * loads every URL itself and, if a load was already running, sets skipReload so the next
 * onPageFinished keeps the progress shown. onPageStarted and onPageFinished use urlHandled and
 * idle to tell those finishes apart. onLoadResource records whether the Hulu signup account page
 * was fetched, which the source 65 branch requires. Each conversion is written only while its
 * stored preference flag is false, and writing it sets that flag.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.SubscriptionImagesHolder;
import com.welvibex.android.view.MainActivity;
import app.ads2.AnalyticsTracker;

public final class SignupWebViewClient extends WebViewClient {
    public final Long sourceId;
    public final String targetUrl;
    public final BaseActivity activity;
    /**
     * Set when a URL is overridden while a load is running; the next onPageFinished leaves the
     * progress shown and clears it.
     */
    public boolean skipReload = false;
    /**
     * True while no load is in progress; it starts true so the first override does not set
     * skipReload.
     */
    public boolean idle = true;
    /**
     * Latched true by onLoadResource and never reset here, so one sighting in this client's
     * lifetime is enough for the Hulu branch.
     */
    public boolean huluSignupSeen = false;
    /**
     * Set at the end of each override and cleared on every page finish, so onPageStarted can tell
     * whether the load began from an override.
     */
    public boolean urlHandled = false;

    public SignupWebViewClient(MainActivity subscribeContainerActivity, String str, Long l) {
        this.activity = subscribeContainerActivity;
        this.targetUrl = str;
        this.sourceId = l;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // Example: an override during a load sets skipReload; the interrupted page's finish then
        // keeps idle false, clears skipReload and leaves the progress up, and the following finish
        // sets idle and dismisses it.
        this.urlHandled = false;
        if (!this.skipReload) {
            this.idle = true;
        }
        if (this.idle && !this.skipReload) {
            this.activity.dismissProgress();
        } else {
            this.skipReload = false;
        }
        super.onPageFinished(webView, str);
    }
    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        this.activity.showProgress("Loading");
        this.idle = false;
        // A load not started by the override clears any pending skip.
        if (!this.urlHandled) {
            this.skipReload = false;
        }
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Any resource error, including one for a subresource, hides the progress, even if the
        // page is still loading.
        this.activity.dismissProgress();
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }
    @Override
    public void onLoadResource(WebView webView, String str) {
        // Matching is by substring, so any resource URL containing this path, with any query
        // string, sets the flag.
        if (str.contains("secure.hulu.com/signup/account")) {
            this.huluSignupSeen = true;
        }
        super.onLoadResource(webView, str);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // idle false here means a load is still running, so the finish of that load must not
        // dismiss the progress.
        if (!this.idle) {
            this.skipReload = true;
        }
        this.idle = false;
        // The view loads the URL itself and the method returns true, so the WebView never
        // continues the navigation on its own.
        webView.loadUrl(str);
        boolean netflixPrefs = SubscriptionImagesHolder.INSTANCE.getPrefBoolean("netflix_subscribe", false);
        boolean huluPrefs = SubscriptionImagesHolder.INSTANCE.getPrefBoolean("hulu_subscribe", false);
        boolean amazonPrefs = SubscriptionImagesHolder.INSTANCE.getPrefBoolean("amazon_subscribe", false);
        boolean vuduPrefs = SubscriptionImagesHolder.INSTANCE.getPrefBoolean("vudu_subscribe", false);
        // Only a URL containing targetUrl counts. Netflix is chosen by the text of targetUrl and
        // the others by sourceId; the branches are tried in order, so at most one conversion is
        // reported per call.
        if (this.targetUrl != null && str.contains(this.targetUrl)) {
            if (this.targetUrl.contains("netflix") && !netflixPrefs) {
                SubscriptionImagesHolder.INSTANCE.putPrefBoolean("netflix_subscribe", true);
                AnalyticsTracker.sendGaEvent("Subscription Page", null, "Netflix", "User successfully signed up", 0);
                AnalyticsTracker.logFirebaseEvent("NetflixSignup", null);
                AnalyticsTracker.logFacebookEvent("pend12");
                // A failing source lookup or CPA read is recorded to Crashlytics only; the flag
                // and the earlier events are already written, so the purchase is not reported
                // again later.
                try {
                    AnalyticsTracker.trackPurchase(
                            this.activity,
                            "Signups",
                            "Netflix Trial Signed Up",
                            SourcesStorageHolder.INSTANCE.getSourceById(this.sourceId).getCpa());
                } catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            } else if (this.sourceId == 65L && !huluPrefs && this.huluSignupSeen) {
                // Hulu additionally requires huluSignupSeen, so reaching the target URL without
                // the signup account page having loaded reports nothing.
                SubscriptionImagesHolder.INSTANCE.putPrefBoolean("hulu_subscribe", true);
                AnalyticsTracker.sendGaEvent("Subscription Page", null, "Hulu Plus", "User successfully signed up", 0);
                AnalyticsTracker.logFirebaseEvent("HuluPlusSignup", null);
                AnalyticsTracker.logFacebookEvent("pend65");
                try {
                    AnalyticsTracker.trackPurchase(
                            this.activity,
                            "Signups",
                            "Hulu Plus Trial Signed Up",
                            SourcesStorageHolder.INSTANCE.getSourceById(this.sourceId).getCpa());
                } catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            } else if (this.sourceId == 64L && !amazonPrefs) {
                SubscriptionImagesHolder.INSTANCE.putPrefBoolean("amazon_subscribe", true);
                AnalyticsTracker.sendGaEvent("Subscription Page", null, "Amazon Prime", "User successfully signed up", 0);
                AnalyticsTracker.logFirebaseEvent("AmazonPrimeSignup", null);
                AnalyticsTracker.logFacebookEvent("pend64");
                try {
                    AnalyticsTracker.trackPurchase(
                            this.activity,
                            "Signups",
                            "Amazon Prime Trial Signed Up",
                            SourcesStorageHolder.INSTANCE.getSourceById(this.sourceId).getCpa());
                } catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            } else if (this.sourceId == 66L && !vuduPrefs) {
                SubscriptionImagesHolder.INSTANCE.putPrefBoolean("vudu_subscribe", true);
                AnalyticsTracker.sendGaEvent("Subscription Page", null, "Vudu", "User successfully signed up", 0);
                AnalyticsTracker.logFirebaseEvent("VuduSignup", null);
                AnalyticsTracker.logFacebookEvent("pend66");
                try {
                    AnalyticsTracker.trackPurchase(
                            this.activity,
                            "Signups",
                            "Vudu Signed Up",
                            SourcesStorageHolder.INSTANCE.getSourceById(this.sourceId).getCpa());
                } catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            }
        }
        // Set after loadUrl has been called, so it does not cover onPageStarted calls made during
        // loadUrl itself.
        this.urlHandled = true;
        return true;
    }


}
