package app.ui2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import billing.BillingClientImpl;
import billing.BillingFlowParams;
import billing.BillingResult;
import billing.BillingResults;
import billing.BuyIntentCallable;
import billing.LaunchFlowCallable;
import billing.ProductDetails;
import billing.ProductDetailsParams;
import billing.PurchasesResponseListener;
import billing.SubscriptionOfferDetails;
import billing.SubscriptionUpdateParams;
import billing.SubscriptionUpdateParamsBuilder;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;
import com.google.common.collect.ImmutableList;
import com.welvibex.android.Application;
import core.TokenPair;
import helpers.StringHelper;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Handles Play Billing callbacks for one purchase of productId. Errors reach the UI through
 * runnables posted on Application.instance, never directly.
 */
public final class PurchaseFlowListener implements PurchasesResponseListener {
    public final BillingClientImpl billingClient;
    public final String productId;
    public final String replacedPurchase;
    public final PremiumWebViewClient webViewClient;

    /**
     * replacedPurchase must not be null because its isEmpty is called. Empty means a plain
     * purchase with no subscription replacement.
     */
    public PurchaseFlowListener(PremiumWebViewClient premiumWebViewClient, String productId, BillingClientImpl billingClient, String replacedPurchase) {
        this.webViewClient = premiumWebViewClient;
        this.productId = productId;
        this.billingClient = billingClient;
        this.replacedPurchase = replacedPurchase;
    }

    public final void onProductDetailsResponse(BillingResult billingResult, ArrayList detailsList) {
        BillingResult result;
        PremiumWebViewClient premiumWebViewClient = this.webViewClient;
        // A response code of 0 means OK; any other code posts an error with the product id and
        // stops.
        if (billingResult.responseCode != 0) {
            Application.instance.post(new com.facebook.bolts.e_2(16, premiumWebViewClient, billingResult, this.productId));
            return;
        }
        String productId = this.productId;
        // The first details entry whose productId equals exactly wins; later duplicates are never
        // looked at.
        Iterator detailsIterator = detailsList.iterator();
        ProductDetails productDetails;
        while (true) {
            if (!detailsIterator.hasNext()) {
                productDetails = null;
                break;
            }
            ProductDetails candidate = (ProductDetails) detailsIterator.next();
            if (candidate.productId.equals(productId)) {
                productDetails = candidate;
                break;
            }
        }
        if (productDetails == null) {
            // Kind 0 shows the fixed "product details not found" error and logs this id.
            Application.instance.post(new DeferredMessage(premiumWebViewClient, productId, 0));
            return;
        }
        List offers = productDetails.subscriptionOfferDetails;
        // Without subscription offers there is no base plan to buy, so
        // SubscriptionPlanErrorRunnable reports it with code 0; a missing base plan uses code 1.
        if (offers == null) {
            Application.instance.post(new SubscriptionPlanErrorRunnable(premiumWebViewClient, productDetails, 0));
            return;
        }
        // the base plan is the first offer without an offer id
        Iterator offerIterator = offers.iterator();
        SubscriptionOfferDetails basePlan = null;
        while (offerIterator.hasNext()) {
            SubscriptionOfferDetails offer = (SubscriptionOfferDetails) offerIterator.next();
            if (offer.offerId == null) {
                basePlan = offer;
                break;
            }
        }
        if (basePlan == null) {
            Application.instance.post(new SubscriptionPlanErrorRunnable(premiumWebViewClient, productDetails, 1));
            return;
        }
        // Used as a builder: first holds the product details and second holds the offer token
        // handed to ProductDetailsParams.
        TokenPair paramsBuilder = new TokenPair(3, 0);
        paramsBuilder.first = productDetails;
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            paramsBuilder.second = productDetails.getOneTimePurchaseOfferDetails().offerToken;
        }
        paramsBuilder.second = basePlan.offerToken;
        zzm.zzc((ProductDetails) paramsBuilder.first, "ProductDetails is required for constructing ProductDetailsParams.");
        zzm.zzc((String) paramsBuilder.second, "offerToken is required for constructing ProductDetailsParams.");
        ProductDetailsParams productParams = new ProductDetailsParams(paramsBuilder);
        ImmutableList paramsOf = ImmutableList.of(productParams);
        // These default params apply to a new purchase; a non-empty replacedPurchase swaps in a
        // replacement builder below.
        SubscriptionUpdateParamsBuilder updateBuilder = new SubscriptionUpdateParamsBuilder();
        updateBuilder.defaultParams = true;
        ArrayList paramsList = new ArrayList(paramsOf);
        String replacedPurchase = this.replacedPurchase;
        // A non-empty replacedPurchase becomes the old purchase token for a subscription
        // replacement.
        if (!replacedPurchase.isEmpty()) {
            boolean hasOldPurchase = !(TextUtils.isEmpty(replacedPurchase) && TextUtils.isEmpty((CharSequence) null));
            boolean hasExternalTransaction = !TextUtils.isEmpty((CharSequence) null);
            if (hasOldPurchase && hasExternalTransaction) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            if (!hasOldPurchase && !hasExternalTransaction) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }
            SubscriptionUpdateParams updateParams = new SubscriptionUpdateParams();
            updateParams.oldPurchaseToken = replacedPurchase;
            updateParams.replaceProrationMode = 0;
            // A non-zero replacementMode is later sent under the "prorationMode" key and takes
            // precedence over replaceProrationMode.
            updateParams.replacementMode = 1;
            updateParams.originalExternalTransactionId = null;
            // Copying into a fresh builder discards defaultParams, so build() reflects the
            // replacement values.
            SubscriptionUpdateParamsBuilder replacementBuilder = new SubscriptionUpdateParamsBuilder();
            replacementBuilder.oldPurchaseToken = updateParams.oldPurchaseToken;
            replacementBuilder.replaceProrationMode = updateParams.replaceProrationMode;
            replacementBuilder.replacementMode = updateParams.replacementMode;
            replacementBuilder.originalExternalTransactionId = updateParams.originalExternalTransactionId;
            updateBuilder = replacementBuilder;
        }
        boolean hasProducts = !paramsList.isEmpty();
        if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        ProductDetailsParams firstParams = (ProductDetailsParams) paramsList.get(0);
        // Every product must share the first product's type; "play_pass_subs" may be mixed in with
        // any type.
        for (int i = 0; i < paramsList.size(); i++) {
            ProductDetailsParams params = (ProductDetailsParams) paramsList.get(i);
            if (params == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            } else if (!(i == 0 || params.productDetails.productType.equals(firstParams.productDetails.productType) || params.productDetails.productType.equals("play_pass_subs"))) {
                throw new IllegalArgumentException("All products should have same ProductType.");
            }
        }
        String packageName = firstParams.productDetails.json.optString("packageName");
        Iterator paramsIterator = paramsList.iterator();
        while (paramsIterator.hasNext()) {
            ProductDetailsParams params = (ProductDetailsParams) paramsIterator.next();
            // Package names must match unless either the first product or this one is
            // "play_pass_subs". A missing packageName reads as "", so products that all lack one
            // still pass.
            if (!firstParams.productDetails.productType.equals("play_pass_subs") && !params.productDetails.productType.equals("play_pass_subs") && !packageName.equals(params.productDetails.json.optString("packageName"))) {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }
        BillingFlowParams flowParams = new BillingFlowParams();
        // A non-empty packageName on the first product counts as an extra param below and then
        // needs extraParamsSupported.
        flowParams.productPackageSpecified = hasProducts && !((ProductDetailsParams) paramsList.get(0)).productDetails.json.optString("packageName").isEmpty();
        flowParams.obfuscatedAccountId = null;
        flowParams.obfuscatedProfileId = null;
        flowParams.subscriptionUpdateParams = updateBuilder.build();
        flowParams.skuDetailsList = new ArrayList();
        flowParams.offerPersonalized = false;
        flowParams.productDetailsParamsList = zzu.zzj(paramsList);
        BillingClientImpl billingClient = this.billingClient;
        // Every failure path below logs a distinct event code, delivers the result to the client,
        // and keeps it in result, which alone decides the UI error at the end.
        if (!billingClient.isReady()) {
            TokenPair logger = billingClient.logger;
            BillingResult disconnected = BillingResults.serviceDisconnected;
            logger.logEvent(ViewUtils.billingEvent(2, 2, disconnected));
            billingClient.deliverResult(disconnected);
            result = disconnected;
        } else {
            ArrayList skuDetailsList = new ArrayList();
            skuDetailsList.addAll(flowParams.skuDetailsList);
            List productParamsList = flowParams.productDetailsParamsList;
            StringHelper.checkValue(zzz.zza(skuDetailsList, null));
            ProductDetailsParams firstProduct = (ProductDetailsParams) zzz.zza(productParamsList, null);
            ProductDetails firstDetails = firstProduct.productDetails;
            String firstProductId = firstDetails.productId;
            String firstProductType = firstDetails.productType;
            // Capability gates run in a fixed order: subscriptions, extra params, multi-item, then
            // product details. The first unsupported one ends the launch.
            if (!firstProductType.equals("subs") || billingClient.subscriptionsSupported) {
                boolean hasExtraParams = true;
                // hasExtraParams stays true unless there is no account or profile id, no external
                // transaction id, both modes are 0, no package is specified and the offer is not
                // personalized. A replacement (mode 1) therefore always needs
                // extraParamsSupported.
                if (flowParams.obfuscatedAccountId == null && flowParams.obfuscatedProfileId == null) {
                    SubscriptionUpdateParams subscriptionUpdate = flowParams.subscriptionUpdateParams;
                    if (subscriptionUpdate.originalExternalTransactionId == null && subscriptionUpdate.replaceProrationMode == 0 && subscriptionUpdate.replacementMode == 0 && !flowParams.productPackageSpecified && !flowParams.offerPersonalized) {
                        hasExtraParams = false;
                    }
                }
                if (!hasExtraParams || billingClient.extraParamsSupported) {
                    if (skuDetailsList.size() <= 1 || billingClient.multiItemSupported) {
                        if (productParamsList.isEmpty() || billingClient.productDetailsSupported) {
                            Handler handler = billingClient.uiHandler;
                            Activity activity = premiumWebViewClient.activity;
                            // With extra params supported, the options go in a Bundle to
                            // LaunchFlowCallable; otherwise BuyIntentCallable gets only the
                            // product id and type.
                            if (billingClient.extraParamsSupported) {
                                boolean pendingPurchases = billingClient.pendingPurchasesEnabled;
                                boolean alternativeBilling = billingClient.alternativeBillingEnabled;
                                Bundle bundle = new Bundle();
                                bundle.putString("playBillingLibraryVersion", billingClient.libraryVersion);
                                SubscriptionUpdateParams subscriptionUpdate = flowParams.subscriptionUpdateParams;
                                // Example: a replacement with replacementMode 1 sends
                                // prorationMode=1. When both modes are 0 the key is left out.
                                int replacementMode = subscriptionUpdate.replacementMode;
                                if (replacementMode != 0) {
                                    bundle.putInt("prorationMode", replacementMode);
                                } else {
                                    int prorationMode = subscriptionUpdate.replaceProrationMode;
                                    if (prorationMode != 0) {
                                        bundle.putInt("prorationMode", prorationMode);
                                    }
                                }
                                if (!TextUtils.isEmpty(flowParams.obfuscatedAccountId)) {
                                    bundle.putString("accountId", flowParams.obfuscatedAccountId);
                                }
                                if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
                                    bundle.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId);
                                }
                                if (flowParams.offerPersonalized) {
                                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                }
                                if (!TextUtils.isEmpty((CharSequence) null)) {
                                    bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                }
                                if (!TextUtils.isEmpty(flowParams.subscriptionUpdateParams.oldPurchaseToken)) {
                                    bundle.putString("oldSkuPurchaseToken", flowParams.subscriptionUpdateParams.oldPurchaseToken);
                                }
                                if (!TextUtils.isEmpty((CharSequence) null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(flowParams.subscriptionUpdateParams.originalExternalTransactionId)) {
                                    bundle.putString("originalExternalTransactionId", flowParams.subscriptionUpdateParams.originalExternalTransactionId);
                                }
                                if (!TextUtils.isEmpty((CharSequence) null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                }
                                // Boolean options are written only when true, so a missing key
                                // means false.
                                if (pendingPurchases) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                if (alternativeBilling) {
                                    bundle.putBoolean("enableAlternativeBilling", true);
                                }
                                if (!skuDetailsList.isEmpty()) {
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    Iterator skuIterator = skuDetailsList.iterator();
                                    if (skuIterator.hasNext()) {
                                        StringHelper.checkValue(skuIterator.next());
                                        throw null;
                                    }
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (skuDetailsList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                        int size = skuDetailsList.size();
                                        if (1 < size) {
                                            StringHelper.checkValue(skuDetailsList.get(1));
                                            throw null;
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    // Index 0 is the primary product, sent separately as
                                    // firstProductId, so only later products go to additionalSkus
                                    // and additionalSkuTypes. Hence the capacity is size - 1.
                                    ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerTokens = new ArrayList<>();
                                    ArrayList<String> serializedDocids = new ArrayList<>();
                                    int index = 0;
                                    while (index < productParamsList.size()) {
                                        ProductDetailsParams params = (ProductDetailsParams) productParamsList.get(index);
                                        ProductDetails details = params.productDetails;
                                        // skuDetailsToken must not be null. Empty tokens and
                                        // docids are skipped, so those lists can be shorter than
                                        // offerTokens and do not line up with it by index.
                                        if (!details.skuDetailsToken.isEmpty()) {
                                            skuDetailsTokens.add(details.skuDetailsToken);
                                        }
                                        // One offer token is added per product, in list order,
                                        // including the primary product.
                                        offerTokens.add(params.offerToken);
                                        String serializedDocid = details.serializedDocid;
                                        if (!TextUtils.isEmpty(serializedDocid)) {
                                            serializedDocids.add(serializedDocid);
                                        }
                                        if (index > 0) {
                                            additionalSkus.add(((ProductDetailsParams) productParamsList.get(index)).productDetails.productId);
                                            additionalSkuTypes.add(((ProductDetailsParams) productParamsList.get(index)).productDetails.productType);
                                        }
                                        index++;
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (!serializedDocids.isEmpty()) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }
                                // The product-details branch always sets SKU_OFFER_ID_TOKEN_LIST,
                                // so that path also needs offerTokensSupported.
                                if (!bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") || billingClient.offerTokensSupported) {
                                    ProductDetails packageDetails = firstProduct.productDetails;
                                    boolean hasPackageName = false;
                                    if (!TextUtils.isEmpty(packageDetails.json.optString("packageName"))) {
                                        bundle.putString("skuPackageName", packageDetails.json.optString("packageName"));
                                        hasPackageName = true;
                                    }
                                    if (!TextUtils.isEmpty((CharSequence) null)) {
                                        bundle.putString("accountName", null);
                                    }
                                    // A PROXY_PACKAGE extra on the activity's intent is forwarded
                                    // along with that package's versionName. If the package is not
                                    // installed, the literal "package not found" is sent instead.
                                    Intent intent = activity.getIntent();
                                    if (intent == null) {
                                        zzb.zzj("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                        bundle.putString("proxyPackage", proxyPackage);
                                        try {
                                            bundle.putString("proxyPackageVersion", billingClient.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            bundle.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    // The first matching rule picks the API version: 17 for
                                    // product details, 15 for a package name, 9 for pending
                                    // purchases, otherwise 6. For example, product details with a
                                    // package name still give 17.
                                    int apiVersion = 6;
                                    if (billingClient.productDetailsSupported && !productParamsList.isEmpty()) {
                                        apiVersion = 17;
                                    } else if (billingClient.packageNameSupported && hasPackageName) {
                                        apiVersion = 15;
                                    } else if (billingClient.pendingPurchasesEnabled) {
                                        apiVersion = 9;
                                    }
                                    // future.get blocks the calling thread for up to 5000 ms, the
                                    // same limit given to executeAsync.
                                    Future future = billingClient.executeAsync(new LaunchFlowCallable(billingClient, apiVersion, firstProductId, firstProductType, flowParams, bundle), 5000L, null, handler);
                                    try {
                                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        // Only code 0 starts ProxyBillingActivity with the
                                        // BUY_INTENT from the response. Any other code is reported
                                        // with the response's debug message.
                                        int buyResponseCode = zzb.zzb(response, "BillingClient");
                                        String debugMessage = zzb.zzf(response, "BillingClient");
                                        if (buyResponseCode != 0) {
                                            zzb.zzj("BillingClient", "Unable to buy item, Error response code: " + buyResponseCode);
                                            BillingResult failure = new BillingResult();
                                            failure.responseCode = buyResponseCode;
                                            failure.debugMessage = debugMessage;
                                            billingClient.logger.logEvent(ViewUtils.billingEvent(3, 2, failure));
                                            billingClient.deliverResult(failure);
                                            result = failure;
                                        } else {
                                            Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                            buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                            activity.startActivity(buyIntent);
                                            result = BillingResults.ok;
                                        }
                                    } catch (TimeoutException | CancellationException e) {
                                        zzb.zzk("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                        TokenPair logger = billingClient.logger;
                                        BillingResult timeout = BillingResults.serviceTimeout;
                                        logger.logEvent(ViewUtils.billingEvent(4, 2, timeout));
                                        billingClient.deliverResult(timeout);
                                        result = timeout;
                                    } catch (Exception e) {
                                        zzb.zzk("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                        TokenPair logger = billingClient.logger;
                                        BillingResult disconnected = BillingResults.serviceDisconnected;
                                        logger.logEvent(ViewUtils.billingEvent(5, 2, disconnected));
                                        billingClient.deliverResult(disconnected);
                                        result = disconnected;
                                    }
                                } else {
                                    TokenPair logger = billingClient.logger;
                                    BillingResult offerTokensNotSupported = BillingResults.offerTokensNotSupported;
                                    logger.logEvent(ViewUtils.billingEvent(21, 2, offerTokensNotSupported));
                                    billingClient.deliverResult(offerTokensNotSupported);
                                    result = offerTokensNotSupported;
                                }
                            } else {
                                // The legacy path sends no options at all: no replacement token,
                                // proration mode or package name.
                                Future future = billingClient.executeAsync(new BuyIntentCallable(1, billingClient, firstProductId, firstProductType), 5000L, null, handler);
                                try {
                                    Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int buyResponseCode = zzb.zzb(response, "BillingClient");
                                    String debugMessage = zzb.zzf(response, "BillingClient");
                                    if (buyResponseCode != 0) {
                                        zzb.zzj("BillingClient", "Unable to buy item, Error response code: " + buyResponseCode);
                                        BillingResult failure = new BillingResult();
                                        failure.responseCode = buyResponseCode;
                                        failure.debugMessage = debugMessage;
                                        billingClient.logger.logEvent(ViewUtils.billingEvent(3, 2, failure));
                                        billingClient.deliverResult(failure);
                                        result = failure;
                                    } else {
                                        Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                        buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                        activity.startActivity(buyIntent);
                                        result = BillingResults.ok;
                                    }
                                } catch (TimeoutException | CancellationException e) {
                                    zzb.zzk("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                    TokenPair logger = billingClient.logger;
                                    BillingResult timeout = BillingResults.serviceTimeout;
                                    logger.logEvent(ViewUtils.billingEvent(4, 2, timeout));
                                    billingClient.deliverResult(timeout);
                                    result = timeout;
                                } catch (Exception e) {
                                    zzb.zzk("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                    TokenPair logger = billingClient.logger;
                                    BillingResult disconnected = BillingResults.serviceDisconnected;
                                    logger.logEvent(ViewUtils.billingEvent(5, 2, disconnected));
                                    billingClient.deliverResult(disconnected);
                                    result = disconnected;
                                }
                            }
                        } else {
                            zzb.zzj("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            TokenPair logger = billingClient.logger;
                            BillingResult productDetailsNotSupported = BillingResults.productDetailsNotSupported;
                            logger.logEvent(ViewUtils.billingEvent(20, 2, productDetailsNotSupported));
                            billingClient.deliverResult(productDetailsNotSupported);
                            result = productDetailsNotSupported;
                        }
                    } else {
                        zzb.zzj("BillingClient", "Current client doesn't support multi-item purchases.");
                        TokenPair logger = billingClient.logger;
                        BillingResult multiItemNotSupported = BillingResults.multiItemNotSupported;
                        logger.logEvent(ViewUtils.billingEvent(19, 2, multiItemNotSupported));
                        billingClient.deliverResult(multiItemNotSupported);
                        result = multiItemNotSupported;
                    }
                } else {
                    zzb.zzj("BillingClient", "Current client doesn't support extra params for buy intent.");
                    TokenPair logger = billingClient.logger;
                    BillingResult extraParamsNotSupported = BillingResults.extraParamsNotSupported;
                    logger.logEvent(ViewUtils.billingEvent(18, 2, extraParamsNotSupported));
                    billingClient.deliverResult(extraParamsNotSupported);
                    result = extraParamsNotSupported;
                }
            } else {
                zzb.zzj("BillingClient", "Current client doesn't support subscriptions.");
                TokenPair logger = billingClient.logger;
                BillingResult subscriptionsNotSupported = BillingResults.subscriptionsNotSupported;
                logger.logEvent(ViewUtils.billingEvent(9, 2, subscriptionsNotSupported));
                billingClient.deliverResult(subscriptionsNotSupported);
                result = subscriptionsNotSupported;
            }
        }
        int responseCode = result.responseCode;
        // Success posts nothing here; only a non-zero code sends an error to the web view client.
        if (responseCode != 0) {
            Application.instance.post(new androidx.core.content.res.a_2(responseCode, 2, premiumWebViewClient));
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        PremiumWebViewClient premiumWebViewClient = this.webViewClient;
        if (billingResult.responseCode != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("Could not fetch details on subscription: ");
            sb.append(billingResult.debugMessage);
            Application.instance.post(new DeferredMessage(premiumWebViewClient, sb.toString(), 1));
            return;
        }
        // An empty list posts its runnable but does not return. No purchase can match after that,
        // so the not-found message is posted as well.
        boolean isEmpty = list.isEmpty();
        String productId = this.productId;
        BillingClientImpl billingClient = this.billingClient;
        if (isEmpty) {
            Application.instance.post(new com.facebook.bolts.e_2(17, premiumWebViewClient, productId, billingClient));
        }
        Purchase purchase = null;
        Iterator purchaseIterator = list.iterator();
        // The inner break only leaves the inner loop, so the outer loop keeps scanning and the
        // last purchase whose a() list holds replacedPurchase wins.
        while (purchaseIterator.hasNext()) {
            Purchase candidate = (Purchase) purchaseIterator.next();
            Iterator productIterator = ((ArrayList) candidate.a()).iterator();
            while (true) {
                if (productIterator.hasNext()) {
                    if (((String) productIterator.next()).equals(this.replacedPurchase)) {
                        purchase = candidate;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        String replacedPurchase = this.replacedPurchase;
        if (purchase == null) {
            Application.instance.post(new DeferredMessage(premiumWebViewClient, replacedPurchase, 2));
        } else {
            JSONObject json = purchase.c;
            // The "token" key is read first, then "purchaseToken", and "" if neither exists.
            premiumWebViewClient.launchPurchase(billingClient, productId, json.optString("token", json.optString("purchaseToken")));
        }
    }
}
