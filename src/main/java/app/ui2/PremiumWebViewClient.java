package app.ui2;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfh;
import com.google.android.gms.internal.play_billing.zzfj;
import com.google.android.gms.internal.play_billing.zzfu;
import com.google.android.gms.internal.play_billing.zzfw;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.purchase.PurchaseTransientData;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;
import app.bus.EventBus2;
import app.bus.TokenPair;
import app.config.DataManager;
import app.dialog.DialogBuilderFactory;
import app.event.BackEvent;
import app.text.StringHelper;
import app.view.ViewUtils;
import app.wrap.BillingResult;
import app.wrap.BillingResults;
import app.wrap.BillingWrapper;
import app.wrap.FirstValueReader;
import app.wrap.PurchaseFlowStep;
import app.wrap.QueryDetailsTask;
import app.wrap.StringPair;
import app.wrap.TaggedHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class PremiumWebViewClient extends WebViewClient {

    public final MainActivity activity;
    public final String productId;
    public final String currentPlan;
    public final String origin;
    public final int statusBarColor;
    public final PremiumOverlayHelper parent;
    public String pendingUrl;

    public static final int DEFAULT_VALUE = 0;

    public boolean pageFailed;

    public PremiumWebViewClient(PremiumOverlayHelper parent, MainActivity activity, String productId, String origin, String currentPlan, String pendingUrl) {
        this.parent = parent;
        this.activity = activity;
        this.productId = productId;
        this.origin = origin;
        this.currentPlan = currentPlan;
        this.pendingUrl = pendingUrl;
        this.statusBarColor = activity.getWindow().getStatusBarColor();
    }

    public final void launchPurchase(BillingWrapper wrapper, String productId, String previousPlan) {
        ABTestSettings settings = DataManager.getInstance().abTestSettings;
        TokenPair productParams = new TokenPair(4, 0);
        productParams.first = productId;
        productParams.second = "subs";
        if (productId == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }

        List<StringPair> products = ImmutableList.of(new StringPair(productParams));

        TaggedHolder taggedHolder = new TaggedHolder((Object) null);
        final List<StringPair> productList = products;
        if (productList == null || productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }

        // All products of one query must share a product type
        Set<String> batchIds = new HashSet<>();
        for (StringPair pairObj : productList) {
            if (!"play_pass_subs".equals(pairObj.right)) {
                batchIds.add(pairObj.right);
            }
        }
        if (batchIds.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        taggedHolder.selectedOfferId = zzu.zzj(productList);

        FirstValueReader defaultVal = new FirstValueReader(taggedHolder);
        PurchaseFlowListener listener = new PurchaseFlowListener(this, productId, wrapper, previousPlan);

        if (!wrapper.isConnected()) {
            TokenPair logger = wrapper.eventLogger;
            BillingResult result = BillingResults.notConnected;
            logger.logEvent(ViewUtils.createEvent(2, 7, result));
            listener.launchPurchaseFlow(result, new ArrayList());
        } else if (!wrapper.productDetailsSupported) {
            zzb.zzj("BillingClient", "Querying product details is not supported.");
            TokenPair logger = wrapper.eventLogger;
            BillingResult result = BillingResults.notSupported;
            logger.logEvent(ViewUtils.createEvent(20, 7, result));
            listener.launchPurchaseFlow(result, new ArrayList());
        } else if (wrapper.runWithTimeout(new QueryDetailsTask(0, wrapper, defaultVal, listener), 30000L,
                new android.support.v4.media.i_2(wrapper, listener, 1), wrapper.getExecutor()) == null) {
            int code = wrapper.connectionState;
            BillingResult result;
            if ((code == 0) || (code == 3)) {
                result = BillingResults.notConnected;
            } else {
                result = BillingResults.serviceUnavailable;
            }
            wrapper.eventLogger.logEvent(ViewUtils.createEvent(25, 7, result));
            listener.launchPurchaseFlow(result, new ArrayList());
        }
    }


    public final void showError(String message) {
        RetryListener listener = new RetryListener(this, 2);
        DialogBuilderFactory.show(activity, message, parent, listener);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MainActivity activity = this.activity;

        if (!url.equals("about:blank") && !pageFailed) {
            if (activity.premiumDialogWebView == null) {
                FirebaseCrashlytics.getInstance().recordException(new NullPointerException("premiumDialogWebView is null"));
            } else {
                FrameLayout target = (FrameLayout) activity.binding.container;
                if (target.getChildAt(target.getChildCount() - 1) != activity.premiumDialogWebView) {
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
            activity.getWindow().setStatusBarColor(0);
            if (pendingUrl != null) {
                view.loadUrl(pendingUrl);
                pendingUrl = null;
            }
        } else {
            activity.closeOverlay();
            EventBus2.getDefault().post(new BackEvent());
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
        if (url.contains("welvibex://already-subscribed")) {
            return true;
        }
        if (url.equalsIgnoreCase("welvibex://dismiss")) {
            AnalyticsTracker.sendGaEvent("Purchase", null, StringHelper.concat(productId, " Cancelled"),
                    origin, StorageHolder.instance.isWatched() ? 1 : 0
            );
            AnalyticsTracker.logAmplitudeEvent("Premium Overlay Dismissed", Collections.singletonMap("origin", origin));
            activity.closeOverlay();
        } else if (url.toLowerCase(Locale.ENGLISH).contains("welvibex://subscribe")) {
            int start = url.indexOf("id=");
            int end = url.indexOf("&", start);
            String productId2 = url.substring(start + 3, end > 0 ? end : url.length());
            AnalyticsTracker.sendGaEvent("Purchase", null, StringHelper.concat(productId, " Try Pressed: ", productId2),
                    origin, StorageHolder.instance.isWatched() ? 1 : 0
            );

            HashMap<String, Object> params = new HashMap<>();
            params.put("product_id", productId2);
            params.put("origin", origin);
            AnalyticsTracker.logAmplitudeEvent("Premium Overlay Try Pressed", params);

            PurchaseTransientData data = new PurchaseTransientData(url, productId, origin);

            activity.lastBillingResult = null;
            activity.purchaseData = data;

            com.google.android.gms.iid.i_2 helper = activity.billingHelper;
            BillingWrapper wrapper = helper != null ? (BillingWrapper) helper.c : null;
            if (wrapper == null) {
                String message = "Billing is not available";
                AnalyticsTracker.logMessage(message);
                showError(message);
                return true;
            }

            String previousPlan = currentPlan;
            if (previousPlan.isEmpty()) {
                launchPurchase(wrapper, productId2, "");
            } else {
                // Changing an existing plan requires subscription update support
                BillingResult result;
                if (wrapper.isConnected()) {
                    BillingResult okResult = BillingResults.okResult;
                    if (wrapper.subscriptionsSupported) {
                        result = BillingResults.subsUpdateSupported;
                    } else {
                        result = BillingResults.subsUpdateUnsupported;
                    }

                    if (result.code != 0) {
                        TokenPair logger = wrapper.eventLogger;
                        zzfa builder = zzfb.zzv();
                        zzfh errorBuilder = zzfj.zzv();
                        errorBuilder.zzj(result.code);
                        errorBuilder.zzi(result.message);
                        errorBuilder.zzk(9);
                        builder.zzi(errorBuilder);
                        builder.zzk(5);

                        zzfu featureBuilder = zzfw.zzv();
                        featureBuilder.zzi(2);
                        builder.zzj((zzfw) featureBuilder.zzc());
                        logger.logEvent((zzfb) builder.zzc());
                    } else {
                        TokenPair logger = wrapper.eventLogger;
                        zzfe errorBuilder = zzff.zzv();
                        errorBuilder.zzj(5);

                        zzfu featureBuilder = zzfw.zzv();
                        featureBuilder.zzi(2);
                        errorBuilder.zzi((zzfw) featureBuilder.zzc());
                        logger.logErrorEvent((zzff) errorBuilder.zzc());
                    }
                } else {
                    result = BillingResults.notConnected;
                    if (result.code != 0) {
                        TokenPair logger = wrapper.eventLogger;
                        logger.logEvent(ViewUtils.createEvent(2, 5, result));
                    } else {
                        TokenPair logger = wrapper.eventLogger;
                        logger.logErrorEvent(ViewUtils.createSimpleEvent(5));
                    }
                }
                if (result.code != 0) {
                    String message = "Cannot update subscription plan: subscriptions are not supported (" + result.message + ")";
                    AnalyticsTracker.logMessage(message);
                    showError(message);
                    return true;
                } else {
                    PurchaseFlowStep step = new PurchaseFlowStep();
                    step.channel = "subs";

                    wrapper.launchFlow(new PurchaseFlowStep(step), new PurchaseFlowListener(this, productId2, wrapper, previousPlan));
                }
            }
        } else {
            if (url.equalsIgnoreCase("welvibex://help")) {
                AnalyticsTracker.sendGaEvent("Purchase", null, StringHelper.concat(productId, " Feedback clicked"), origin, 0);
                activity.closeOverlay();
            } else {
                view.loadUrl(url);
            }
        }
        activity.getWindow().setStatusBarColor(statusBarColor);
        return true;
    }
}
