package app.ui2;

import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.view.MainActivity;

import app.config.DataManager;
import app.wrap.BillingClient;
import app.wrap.BillingListener;
import app.wrap.BillingResult;
import app.wrap.BrowserLauncher;
import eventbus.EventBus2;
import events.BillingErrorEvent;
import events.BillingResultEvent;

public final class BillingResultListener implements BillingListener {

    public final MainActivity activity;

    public boolean ready;

    public BillingResultListener(MainActivity activity) {
        this.activity = activity;

        ready = false;
    }

    public void handleBillingResult(BillingResult billingResult) {
        // Results are ignored while ready is false and after the activity is destroyed, so a late
        // callback never touches a dead activity.
        if (!ready || activity.isDestroyed()) {
            return;
        }

        activity.billingStatus = billingResult.kind;

        // Any kind other than 0 is an error. It posts BillingErrorEvent and skips
        // BillingResultEvent.
        if (activity.billingStatus != 0) {
            EventBus2.getDefault().post(new BillingErrorEvent());
            return;
        }
        else if (DataManager.getInstance().isLoaded(false, true)) {
            // Subscriptions are requested only once the configuration is loaded; until then an
            // EmptyPurchaseEvent is queued. BillingResultEvent is posted in both cases.
            final ABTestSettings configuration = DataManager.getInstance().abTestSettings;

            final BillingClient billingClient = (BillingClient) activity.billingHelper.c;
            final BrowserLauncher params = new BrowserLauncher();
            params.productType = "subs";
            billingClient.orderCallPremium(
                    new BrowserLauncher(params),
                    new androidx.privacysandbox.ads.adservices.java.internal.a_2(26, activity, configuration));
        } else {
            // Run again once the configuration is loaded
            activity.pendingFragments.add(new EmptyPurchaseEvent());
        }

        // Notify listeners through the event bus
        EventBus2.getDefault().post(new BillingResultEvent());
    }
}
