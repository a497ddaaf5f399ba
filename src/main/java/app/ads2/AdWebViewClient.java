/*
 * Routes navigations inside an ad's WebView according to the URL and the ad's type. Click and
 * dismiss URLs carry the ad id in a custom scheme. Other links open in a pushed fragment, a hidden
 * WebView, an external app or the deep-link handler, depending on the ad type. Each successful
 * click goes through recordAdClick, which sends the event to several analytics back ends via
 * AnalyticsTracker. Subclasses supply the constructor values and may override onDismissed. Because
 * shouldOverrideUrlLoading is final, they cannot change the routing.
 */
package app.ads2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.pal.o5_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.StringResponse;
import com.welvibex.android.data.storage.SourcesStorage;
import com.welvibex.android.model.ads.Ad;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;
import com.welvibex.android.model.configuration.SubscriptionDialog;
import com.welvibex.android.view.MainActivity;

import java.util.Collections;

import app.lib.call.ApiCall;
import app.config.DataManager;
import app.data.cache.BatchResponseCallback;
import app.data.request.SourceLauncher;
import app.ui2.DeepLinks;
import app.ui2.ExternalLinkWebViewClient;
import app.ui2.InternalWebViewFragment;
import app.ui2.PremiumOverlayHelper;

/**
 * Holds the ad being shown and the values that shape dismissal and click analytics; concrete
 * subclasses decide what a dismissal does to the surrounding UI.
 */
public abstract class AdWebViewClient extends WebViewClient {

    public final MainActivity activity;
    public final Ad ad;
    /**
     * Only the value 1 is checked here: it makes a non-purchase dismissal call onDismissed after
     * the ad view is hidden.
     */
    public final long dismissMode;
    /**
     * Passed to AnalyticsTracker.logGaEventForId as the id that selects the base GA category for
     * click events.
     */
    public final int priority;
    /**
     * Appended to the click action name, so a label of "Home" gives "Ad Clicked - Home".
     */
    public final String label;

    public AdWebViewClient(MainActivity activity, Ad ad, long dismissMode, int priority, String label) {
        this.activity = activity;
        this.ad = ad;
        this.dismissMode = dismissMode;
        this.priority = priority;
        this.label = label;
    }

    /**
     * No-op hook; it runs only on the dismissal path with in-app purchase disabled and dismissMode
     * 1, after the view is set to GONE.
     */
    public void onDismissed(Ad ad) {}

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Ad ad = this.ad;

        if(url.equalsIgnoreCase("yidioad://click/" + ad.getAd_id())) {
            if ("install".equalsIgnoreCase(ad.getType())) {
                try {
                    // The internal source must parse as an int and resolve to a stored Source; a
                    // parse or lookup failure lands in the catch, which opens the store by the raw
                    // source string instead.
                    Source source = SourcesStorage.instance.getSourceById(Integer.parseInt(ad.getAd_internal_source()));
                    SourceLauncher.openStoreListing(source, activity);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    SourceLauncher.openPlayStore(activity, ad.getAd_internal_source());
                }
            } else if ("subscription".equalsIgnoreCase(ad.getType())) {
                try {
                    Source source = SourcesStorage.instance.getSourceById(Integer.parseInt(ad.getAd_internal_source()));
                    // Throwing here sends a missing dialog into the same catch as a failed lookup,
                    // so the problem is reported to Crashlytics and nothing is opened.
                    if (source.getSubscription_dialog() == null) {
                        throw new IllegalStateException("No SubscriptionDialog for " + source.getId());
                    }
                    SourceLauncher.getSourceHandler(source).openSource(0L, null, null, activity);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else if("external_install".equalsIgnoreCase(ad.getType())){
                SourceLauncher.openPlayStore(activity, ad.getAd_internal_source());
            }

            // Recorded for every click URL match, whatever the type and even when the launch above
            // failed and was caught.
            recordAdClick();

            return true;

        } else if(url.equalsIgnoreCase("yidioad://dismiss/" + ad.getAd_id())) {
            // The dismissal is reported to GA before either branch runs, so it is counted even
            // when only the premium overlay appears.
            AnalyticsTracker.sendGaEvent("Ads", null, ad.getName(), "Ad Dismissed", 0);

            // With in-app purchase enabled the ad is not hidden and onDismissed is not called; the
            // user sees the premium overlay instead.
            if(DataManager.getInstance().isInAppPurchaseEnabled()) {
                // An internal source of "0" also counts as a click and uses a different overlay
                // tag from other sources.
                if( "0".equals(ad.getAd_internal_source())){
                    recordAdClick();
                    new PremiumOverlayHelper().showPremiumOverlay( activity,"Ad Dismiss Alert",ad.getName(),"welvibex-ad",null, null);
                }else{
                    new PremiumOverlayHelper().showPremiumOverlay( activity,"Ad Dismiss Alert",ad.getName(),"ad-dismiss",null, null);
                }

            } else {
                try {
                    Sources sources = SourcesStorage.instance.loadSources(null, false);
                    // A null result is turned into an exception so it is reported through the same
                    // catch as any request-building failure.
                    if (sources == null) {
                        throw new IllegalStateException("DataManager is not loaded");
                    }
                    String sourcesString = com.bumptech.glide.d.H(sources.getSource());

                    int adId = ad.getAd_id();
                    // An empty serialized source list is sent as null rather than as an empty
                    // string.
                    ApiCall<StringResponse> call = Application.instance.api.dismissAd(adId, (sourcesString.isEmpty() ? null : sourcesString));
                    BatchResponseCallback callback = new BatchResponseCallback(2);
                    callback.prepare(o5_2.e(call));
                    call.enqueue(callback);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }

                // Hiding runs after the try block, so the ad disappears even if the dismiss
                // request could not be built or sent.
                view.setVisibility(View.GONE);
                if(dismissMode == 1) {
                    onDismissed(ad);
                }
            }

            return true;

        } else if("others".equalsIgnoreCase(ad.getType())) {
            // contains() matches the marker anywhere in the URL, for example in a query string
            // such as "...?target=modal".
            if(url.contains("target=modal")) {
                Fragment fragment = new InternalWebViewFragment();
                Bundle args = new Bundle();
                args.putString("URL", url);
                fragment.setArguments(args);
                activity.pushFragment(fragment);

                recordAdClick();

                return true;

            } else if(url.contains("target=external")) {
                // Ads from these two sources open the link in an invisible 1x1 WebView instead of
                // handing it to another app.
                if(ad.getAd_internal_source() != null && ("pubnative".equalsIgnoreCase(ad.getAd_internal_source()) || "smartnews".equalsIgnoreCase(ad.getAd_internal_source()))) {
                    WebView webView = new WebView(activity);
                    webView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                    webView.setVisibility(View.GONE);
                    webView.setWebViewClient(new ExternalLinkWebViewClient(true));
                    webView.loadUrl(url);

                    recordAdClick();

                    return true;

                } else {
                    // Other external links go to whatever app handles ACTION_VIEW; the click is
                    // only recorded if an activity was started.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        activity.startActivity(intent);

                        recordAdClick();
                    } catch (ActivityNotFoundException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // Returns true even when no app could open the link, so the ad WebView never
                    // navigates to it itself.
                    return true;
                }

            } else if(url.contains("target=subscription")) {
                long sourceId;
                try {
                    // A non-numeric source id returns false, which lets the ad WebView load the
                    // URL itself.
                    sourceId = Long.parseLong(ad.getAd_internal_source());
                } catch (NumberFormatException ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    return false;
                }
                SubscriptionDialog subscriptionDialog = null;
                Source source;
                try {
                    source = SourcesStorage.instance.getSourceById(sourceId);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    source = null;
                }
                if(source != null) {
                    subscriptionDialog = source.getSubscription_dialog();
                }
                // Covers both a failed lookup (source left null) and a source without a dialog;
                // either case returns false without recording a click.
                if (subscriptionDialog == null) {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("No SubscriptionDialog for " + sourceId));
                    return false;
                }
                String confirmationUrl = subscriptionDialog.getConfirmation_url();

                // The fragment receives the URL plus subscription flag, confirmation URL and
                // source id, which tells it to run the subscription flow.
                Fragment fragment = new InternalWebViewFragment();
                Bundle args = new Bundle();
                args.putString("URL", url);
                args.putBoolean("subscription", true);
                args.putString("confirmationUrl", confirmationUrl);
                args.putLong("sourceId", sourceId);
                fragment.setArguments(args);
                activity.pushFragment(fragment);

                recordAdClick();

                return true;

            } else {
                // Any other link from an "others" ad is loaded in a hidden 1x1 WebView and counted
                // as a click.
                WebView webView = new WebView(activity);
                webView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                webView.setVisibility(View.GONE);
                webView.setWebViewClient(new ExternalLinkWebViewClient(true));
                webView.loadUrl(url);

                recordAdClick();

                return true;
            }

        } else if("deeplink".equalsIgnoreCase(ad.getType()) && url.contains("welvibex://")) {
            // Deep-link ads are only intercepted when the URL contains the app scheme; other URLs
            // from such ads fall through to return false.
            DeepLinks.openLink(activity, url);

            recordAdClick();

            return true;

        } else if("adsense".equalsIgnoreCase(ad.getType())) {

            // AdSense links open in an external app; the click is only recorded if an activity was
            // started, and true is returned either way.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try{
                activity.startActivity(intent);

                recordAdClick();


            }catch(ActivityNotFoundException e)
            {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return true;

        } else {
            // Any URL not claimed above returns false, so the ad WebView loads it normally.
            return false;
        }
    }

    /**
     * Sends one click to GA (twice, under two categories), Firebase, Amplitude and Facebook. A
     * numeric internal source is resolved to a Source to name the GA category.
     */
    public final void recordAdClick() {
        long sourceId = 0;
        try {
            // A non-numeric source such as "pubnative" throws here, is reported, and leaves
            // sourceId at 0, which skips the lookup.
            sourceId = Long.parseLong(ad.getAd_internal_source());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        Source source = null;
        // A source id of 0, whether parsed or defaulted, is treated as having no stored Source.
        if(sourceId != 0) {
            try {
                source = SourcesStorage.instance.getSourceById(Long.parseLong(ad.getAd_internal_source()));
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
        // A resolved source named "Netflix" gives "Netflix Clicked"; otherwise the raw string is
        // used, e.g. "pubnative Clicked", or "null Clicked" when it is null.
        final String categoryName = (source != null ? source.getName() : ad.getAd_internal_source()) + " Clicked";
        final String actionName = "Ad Clicked - " + label;
        AnalyticsTracker.logGaEventForId(priority, categoryName, actionName, 0);
        AnalyticsTracker.sendGaEvent("Ads", null, ad.getName(), "Ad Clicked", 0);
        // The Firebase event name is the ad name plus "AdClicked", which logFirebaseEvent
        // sanitizes and caps at 32 characters.
        AnalyticsTracker.logFirebaseEvent(ad.getName() + "AdClicked", null);
        AnalyticsTracker.logAmplitudeEvent("Ad Clicked", Collections.singletonMap("name", ad.getName()));
        AnalyticsTracker.logFacebookEvent("Ad Clicked");
    }
}
