/*
 * Records the billing client's connection result on the activity and reacts to it, but only once
 * ready is true and the activity is not destroyed. A nonzero response code posts a billing error
 * event and stops. A zero code either queries subscription purchases, if configuration is loaded,
 * or queues an EmptyPurchaseEvent on pendingFragments, and then posts BillingResultEvent.
 */
package app.ui2;

import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.view.MainActivity;

import app.config.DataManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import org.greenrobot.eventbus.EventBus;
import events.BillingErrorEvent;
import events.BillingResultEvent;

public final class BillingResultListener implements BillingClientStateListener {

    public final MainActivity activity;

    /**
     * Starts false. Until something sets it true, both callbacks return without touching the
     * activity.
     */
    public boolean ready;

    public BillingResultListener(MainActivity activity) {
        this.activity = activity;

        ready = false;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (!ready || activity.isDestroyed()) {
            return;
        }

        activity.billingStatus = billingResult.getResponseCode();

        // Zero is the OK response code. Any other code returns here, so no BillingResultEvent is
        // posted on failure.
        if (activity.billingStatus != 0) {
            EventBus.getDefault().post(new BillingErrorEvent());
            return;
        }
        else if (DataManager.getInstance().isLoaded(false, true)) {
            final ABTestSettings configuration = DataManager.getInstance().abTestSettings;

            // The client is held untyped in billingHelper.c and must be cast. The query covers
            // only the "subs" product type.
            final BillingClient billingClient = (BillingClient) activity.billingHelper.c;
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                    new androidx.privacysandbox.ads.adservices.java.internal.a_2(26, activity, configuration));
        } else {
            // Run again once the configuration is loaded
            activity.pendingFragments.add(new EmptyPurchaseEvent());
        }

        // Notify listeners through the event bus
        EventBus.getDefault().post(new BillingResultEvent());
    }

    /**
     * A lost connection leaves billing unusable until the activity connects again on its next
     * start, so the status is the disconnected code, and results are ignored the same way.
     */
    @Override
    public void onBillingServiceDisconnected() {
        if (!ready || activity.isDestroyed()) {
            return;
        }
        activity.billingStatus = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
    }
}
