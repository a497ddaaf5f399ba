/*
 * Drives the premium purchase overlay shown in MainActivity's WebView. When a page finishes that
 * is not blank and had no error, the progress overlay may fade, the status bar color is set to 0,
 * and a pending URL is loaded once. Otherwise the WebView is closed and a BackEvent posted. Links
 * the page opens are intercepted to dismiss, open help, or start a subscription purchase through
 * the billing client, with failures shown in an error dialog. The status bar color saved at
 * construction is restored after each handled link that does not return early.
 */
package app.ui2;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.purchase.PurchaseTransientData;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;
import org.greenrobot.eventbus.EventBus;
import app.config.DataManager;
import app.util.DialogBuilderFactory;
import app.events.BackEvent;
import app.strings.StringHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public final class PremiumWebViewClient extends WebViewClient {

    public final MainActivity activity;
    public final String productId;
    public final String currentPlan;
    public final String origin;
    public final int statusBarColor;
    public final PremiumOverlayHelper parent;
    /**
     * Loaded after the first successful page finish, then set to null so it loads only once.
     */
    public String pendingUrl;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set by any resource or HTTP error and never reset here, so once set, every later page finish
     * closes the WebView.
     */
    public boolean pageFailed;

    public PremiumWebViewClient(PremiumOverlayHelper parent, MainActivity activity, String productId, String origin, String currentPlan, String pendingUrl) {
        this.parent = parent;
        this.activity = activity;
        this.productId = productId;
        this.origin = origin;
        this.currentPlan = currentPlan;
        this.pendingUrl = pendingUrl;
        // Saved here so shouldOverrideUrlLoading can put back the color that onPageFinished
        // replaced with 0.
        this.statusBarColor = activity.getWindow().getStatusBarColor();
    }

    /**
     * Queries the details of one subscription product; the PurchaseFlowListener, given productId
     * and previousPlan, continues from the answer. previousPlan is empty for a new subscription.
     */
    public final void launchPurchase(BillingClient wrapper, String productId, String previousPlan) {
        ABTestSettings settings = DataManager.getInstance().abTestSettings;
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType("subs").build();
        PurchaseFlowListener listener = new PurchaseFlowListener(this, productId, wrapper, previousPlan);
        // The client answers the listener with the product details, or with the reason it could
        // not: not connected, not supported or timed out.
        wrapper.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(product)).build(), listener);
    }


    /**
     * Shows message in an error dialog over parent, with DismissAction type 2 as its listener.
     */
    public final void showError(String message) {
        DismissAction listener = new DismissAction(this, 2);
        DialogBuilderFactory.showErrorDialog(activity, message, parent, listener);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MainActivity activity = this.activity;

        // A finished about:blank page and a page with an earlier error are both treated as
        // failure.
        if (!url.equals("about:blank") && !pageFailed) {
            if (activity.premiumWebView == null) {
                FirebaseCrashlytics.getInstance().recordException(new NullPointerException("premiumDialogWebView is null"));
            } else {
                FrameLayout target = (FrameLayout) activity.binding.fragmentContainer;
                // The 500 ms fade from premium_progress_start to premium_progress_faded runs only
                // when the WebView is not already the last child of the fragment container.
                if (target.getChildAt(target.getChildCount() - 1) != activity.premiumWebView) {
                    ValueAnimator animation = ValueAnimator.ofObject(new ArgbEvaluator(),
                            activity.getResources().getColor(R.color.premium_progress_start),
                            activity.getResources().getColor(R.color.premium_progress_faded)
                    );

                    animation.setDuration(500L);
                    animation.addUpdateListener(new OverlayColorListener(activity, 0));
                    animation.addListener(new ProgressAnimationListener(activity, 0));
                    animation.start();
                }
            }
            // Color 0 is fully transparent.
            activity.getWindow().setStatusBarColor(0);
            if (pendingUrl != null) {
                view.loadUrl(pendingUrl);
                pendingUrl = null;
            }
        } else {
            activity.closeWebView();
            EventBus.getDefault().post(new BackEvent());
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        pageFailed = true;
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        pageFailed = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The already-subscribed link is swallowed: no analytics, no close, and because of this
        // early return the status bar color is not restored.
        if (url.contains("welvibex://already-subscribed")) {
            return true;
        }
        if (url.equalsIgnoreCase("welvibex://dismiss")) {
            AnalyticsTracker.sendGaEvent("Purchase", null, StringHelper.concat(productId, " Cancelled"),
                    origin, StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0
            );
            AnalyticsTracker.logAmplitudeEvent("Premium Overlay Dismissed", Collections.singletonMap("origin", origin));
            activity.closeWebView();
        } else if (url.toLowerCase(Locale.ENGLISH).contains("welvibex://subscribe")) {
            // For a URL ending in "subscribe?id=plan_a&src=x", start is the index of "id=", end is
            // the next "&", and productId2 is "plan_a". Without a later "&", end is -1 and the id
            // runs to the end of the URL. Without "id=", start is -1, the substring begins at
            // index 2, and the "&" search covers the whole URL.
            int start = url.indexOf("id=");
            int end = url.indexOf("&", start);
            String productId2 = url.substring(start + 3, end > 0 ? end : url.length());
            AnalyticsTracker.sendGaEvent("Purchase", null, StringHelper.concat(productId, " Try Pressed: ", productId2),
                    origin, StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0
            );

            HashMap<String, Object> params = new HashMap<>();
            params.put("product_id", productId2);
            params.put("origin", origin);
            AnalyticsTracker.logAmplitudeEvent("Premium Overlay Try Pressed", params);

            PurchaseTransientData data = new PurchaseTransientData(url, productId, origin);

            // The activity keeps this attempt's URL, product id and origin, and drops the previous
            // billing result, before any billing call is made.
            activity.lastBillingResult = null;
            activity.purchaseTransientData = data;

            com.google.android.gms.iid.i_2 helper = activity.billingHelper;
            // When no BillingClient can be obtained, an error dialog is shown and the method
            // returns early, leaving the status bar color as it was.
            BillingClient wrapper = helper != null ? (BillingClient) helper.c : null;
            if (wrapper == null) {
                String message = "Billing is not available";
                AnalyticsTracker.logMessage(message);
                showError(message);
                return true;
            }

            String previousPlan = currentPlan;
            // An empty currentPlan means there is no plan to replace, so the product details are
            // queried at once. Otherwise the existing purchase is looked up first.
            if (previousPlan.isEmpty()) {
                launchPurchase(wrapper, productId2, "");
            } else {
                // Changing an existing plan requires subscription update support; a client that is
                // not connected answers with an error as well.
                BillingResult result = wrapper.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE);
                // Any response code other than 0 (OK) shows the debug message in the error dialog
                // and returns before the status bar color is restored.
                if (result.getResponseCode() != 0) {
                    String message = "Cannot update subscription plan: subscriptions are not supported (" + result.getDebugMessage() + ")";
                    AnalyticsTracker.logMessage(message);
                    showError(message);
                    return true;
                } else {
                    // The current subscription's purchase is looked up first, for its token.
                    wrapper.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                            new PurchaseFlowListener(this, productId2, wrapper, previousPlan));
                }
            }
        } else {
            if (url.equalsIgnoreCase("welvibex://help")) {
                AnalyticsTracker.sendGaEvent("Purchase", null, StringHelper.concat(productId, " Feedback clicked"), origin, 0);
                activity.closeWebView();
            } else {
                // Other links are loaded into this same WebView; returning true stops the
                // WebView's own handling of the original request.
                view.loadUrl(url);
            }
        }
        // Reached after dismiss, help, other links and a started purchase, but not after the three
        // early returns above.
        activity.getWindow().setStatusBarColor(statusBarColor);
        return true;
    }
}
