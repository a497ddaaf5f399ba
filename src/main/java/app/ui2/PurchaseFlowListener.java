/*
 * Drives one subscription purchase for a PremiumWebViewClient through two Play Billing replies.
 * onQueryPurchasesResponse finds the user's purchase that owns the product named by
 * replacedPurchase and passes that purchase's token to the client's launchPurchase.
 * onProductDetailsResponse picks the details for productId, takes its base-plan offer and launches
 * the billing flow, as a subscription replacement when replacedPurchase is non-empty. Each failure
 * becomes a runnable handed to Application.instance.post, several of them DeferredMessage
 * runnables that log and show the error.
 */
package app.ui2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.common.collect.ImmutableList;
import com.welvibex.android.Application;

import java.util.Iterator;
import java.util.List;

public final class PurchaseFlowListener implements ProductDetailsResponseListener, PurchasesResponseListener {
    public final BillingClient billingClient;
    public final String productId;
    /**
     * Used as a product id in onQueryPurchasesResponse and as the old purchase token in
     * onProductDetailsResponse; it must be non-null there, since isEmpty is called on it, and an
     * empty string means a plain purchase.
     */
    public final String replacedPurchase;
    public final PremiumWebViewClient webViewClient;

    public PurchaseFlowListener(PremiumWebViewClient premiumWebViewClient, String productId, BillingClient billingClient, String replacedPurchase) {
        this.webViewClient = premiumWebViewClient;
        this.productId = productId;
        this.billingClient = billingClient;
        this.replacedPurchase = replacedPurchase;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List detailsList) {
        BillingResult result;
        PremiumWebViewClient premiumWebViewClient = this.webViewClient;
        // A code other than 0 (BillingResponseCode.OK) ends the method after handing the result
        // and productId on through Application.instance.post.
        if (billingResult.getResponseCode() != 0) {
            Application.instance.post(new com.facebook.bolts.e_2(16, premiumWebViewClient, billingResult, this.productId));
            return;
        }
        String productId = this.productId;
        Iterator detailsIterator = detailsList.iterator();
        ProductDetails productDetails;
        // The first details entry whose product id equals productId is used; if none matches, a
        // DeferredMessage of kind 0 is posted.
        while (true) {
            if (!detailsIterator.hasNext()) {
                productDetails = null;
                break;
            }
            ProductDetails candidate = (ProductDetails) detailsIterator.next();
            if (candidate.getProductId().equals(productId)) {
                productDetails = candidate;
                break;
            }
        }
        if (productDetails == null) {
            Application.instance.post(new DeferredMessage(premiumWebViewClient, productId, 0));
            return;
        }
        List offers = productDetails.getSubscriptionOfferDetails();
        // A null offer list, as Play Billing gives for a product that is not a subscription, and a
        // list with no base plan each get a SubscriptionPlanErrorRunnable, of kind 0 and 1
        // respectively.
        if (offers == null) {
            Application.instance.post(new SubscriptionPlanErrorRunnable(premiumWebViewClient, productDetails, 0));
            return;
        }
        // the base plan is the first offer without an offer id
        Iterator offerIterator = offers.iterator();
        SubscriptionOfferDetails basePlan = null;
        while (offerIterator.hasNext()) {
            SubscriptionOfferDetails offer = (SubscriptionOfferDetails) offerIterator.next();
            if (offer.getOfferId() == null) {
                basePlan = offer;
                break;
            }
        }
        if (basePlan == null) {
            Application.instance.post(new SubscriptionPlanErrorRunnable(premiumWebViewClient, productDetails, 1));
            return;
        }
        // The base plan's offer token is the one bought.
        String offerToken = basePlan.getOfferToken();
        BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails).setOfferToken(offerToken).build();
        // The flow buys exactly one product: a single ProductDetailsParams in an ImmutableList.
        ImmutableList paramsOf = ImmutableList.of(productParams);
        BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsOf);
        String replacedPurchase = this.replacedPurchase;
        // A non-empty replacedPurchase becomes the old purchase token for a subscription
        // replacement, sent with proration mode 1.
        if (!replacedPurchase.isEmpty()) {
            flowBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(replacedPurchase).setReplaceProrationMode(1).build());
        }
        // The client checks the connection and the features the purchase needs, and starts the
        // Play purchase screen; every failure comes back as its result.
        result = this.billingClient.launchBillingFlow(premiumWebViewClient.activity, flowBuilder.build());
        int responseCode = result.getResponseCode();
        // A non-zero launch code is posted on together with the client; a code of 0 ends the
        // method with nothing posted.
        if (responseCode != 0) {
            Application.instance.post(new androidx.core.content.res.a_2(responseCode, 2, premiumWebViewClient));
        }
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        PremiumWebViewClient premiumWebViewClient = this.webViewClient;
        // A failed query becomes a kind-1 DeferredMessage whose text carries the result's debug
        // message.
        if (billingResult.getResponseCode() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("Could not fetch details on subscription: ");
            sb.append(billingResult.getDebugMessage());
            Application.instance.post(new DeferredMessage(premiumWebViewClient, sb.toString(), 1));
            return;
        }
        boolean isEmpty = list.isEmpty();
        String productId = this.productId;
        BillingClient billingClient = this.billingClient;
        if (isEmpty) {
            Application.instance.post(new com.facebook.bolts.e_2(17, premiumWebViewClient, productId, billingClient));
        }
        Purchase purchase = null;
        Iterator purchaseIterator = list.iterator();
        // The inner break only leaves the inner loop, so the outer loop keeps scanning and the
        // last purchase whose products list holds replacedPurchase wins.
        while (purchaseIterator.hasNext()) {
            Purchase candidate = (Purchase) purchaseIterator.next();
            Iterator productIterator = candidate.getProducts().iterator();
            while (true) {
                if (productIterator.hasNext()) {
                    // Each purchase's product ids are compared with replacedPurchase, so here it
                    // names the product of the subscription being replaced.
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
        // With no match, a kind-2 DeferredMessage reports that the subscription is not among the
        // purchases; otherwise the matched purchase token, productId and the same client go to
        // launchPurchase.
        if (purchase == null) {
            Application.instance.post(new DeferredMessage(premiumWebViewClient, replacedPurchase, 2));
        } else {
            premiumWebViewClient.launchPurchase(billingClient, productId, purchase.getPurchaseToken());
        }
    }
}
