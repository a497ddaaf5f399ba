/*
 * Reacts to the end of a configuration load for MainActivity, using the A/B test known before
 * loading and a flag for restoring purchases. onStart filters the activity's pending observers.
 * onError and onSuccess both end by clearing abTestListener, cancelling a pending top-picks
 * timeout and calling checkDataLoaded. onSuccess first logs the A/B group, shows the upgrade
 * dialog, may re-request the login, replays the billing events queued on the activity and
 * prefetches installed apps.
 */
package app.ui2;

import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.user.LoginResponseCB;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.configuration.ABTest;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.view.MainActivity;

import app.callbacks.LoginResponseHandler;
import app.config.DataManager;
import app.config.LoadCallback;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

public final class BillingConnectionListener implements LoadCallback {

    public final MainActivity activity;
    /**
     * When true and the user is logged in, onSuccess sends a fresh login call handled by
     * LoginResponseHandler type 3.
     */
    public final boolean restorePurchases;
    /**
     * The A/B test known when loading began; if it was null and DataManager now has one, the group
     * is logged on success.
     */
    public final ABTest abTest;

    public BillingConnectionListener(MainActivity activity, ABTest abTest, boolean restorePurchases) {
        this.activity = activity;
        this.abTest = abTest;
        this.restorePurchases = restorePurchases;
    }

    @Override
    public void onStart() {
        MainActivity activity = this.activity;
        activity.firstLaunch = false;
        final List<MainActivityObserver> pendingStates = activity.pendingActions;
        // The loop walks a copy while the shared list is cleared and rebuilt. Ready observers that
        // need settings are put back in their original order. Ready ones that need only data are
        // attached now. Every other observer, including every one not ready, is dropped.
        final List<MainActivityObserver> deferredTasks = new ArrayList<MainActivityObserver>(pendingStates);
        final List<MainActivityObserver> keepStates = new ArrayList<MainActivityObserver>(pendingStates.size());
        pendingStates.clear();
        for (MainActivityObserver action : deferredTasks) {
            if(action.isReady()) {
                if (action.needsSettings()) {
                    keepStates.add(action);
                } else if (action.needsData()) {
                    action.attach2(activity);
                }

            }
        }
        pendingStates.addAll(keepStates);
    }

    @Override
    public void onError(Throwable e) {
        MainActivity activity = this.activity;
        // The listener reference is cleared and the timeout cancelled on failure as on success, so
        // checkDataLoaded runs in the same state either way.
        activity.abTestListener = null;
        if (activity.topPicksTimeoutTask != null) {
            activity.cancelTopPicksTimeout();
        }
        activity.checkDataLoaded();
    }

    @Override
    public void onSuccess() {
        MainActivity activity = this.activity;
        // A destroyed activity skips all work here, including checkDataLoaded, and the queued
        // billing events stay in pendingFragments.
        if (activity.isDestroyed()) {
            return;
        }
        DataManager.getInstance().hasListeners();
        DataManager.getInstance().mySources.getTotal();
        activity.abTestListener = null;
        if (abTest == null && DataManager.getInstance().abTest != null) {
            MainActivity.logAbTestGroup();
        }
        ABTestSettings settings = DataManager.getInstance().abTestSettings;
        MainActivity.showUpgradeDialog(activity, settings);

        if (restorePurchases) {
            if (StorageHolder.INSTANCE.isLoggedIn()) {
                ApiCallback callback = new LoginResponseHandler(activity, 3);
                ApiCall<LoginResponseCB> call = Application.instance.api.getLoginCall();
                callback.prepare(o5_2.e(call));
                call.enqueue(callback);
            }
        }

        // Replay the billing events that were queued while billing was connecting
        final List<BillingEvent> postedFragments = activity.pendingFragments;
        final List<BillingEvent> events = new ArrayList<BillingEvent>(postedFragments);
        // Copy then clear: events added to the shared list during this replay are not part of this
        // pass.
        postedFragments.clear();

        for (BillingEvent event : events) {
            if (event instanceof EmptyPurchaseEvent) {
                // Subscriptions are queried only when billingStatus is 0; otherwise the
                // empty-purchase event is dropped, since the queue has already been cleared.
                boolean showSubscriptions = activity.billingStatus == 0;

                if (showSubscriptions) {
                    BillingClient wrapper = (BillingClient) activity.billingHelper.c;
                    wrapper.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                            new androidx.privacysandbox.ads.adservices.java.internal.a_2(26, activity, settings));
                }
            } else if (event instanceof PurchaseEvent) {
                PurchaseEvent task = (PurchaseEvent) event;
                // Each queued PurchaseEvent goes to onPurchaseCompleted in queue order, with the
                // settings read after this load.
                activity.onPurchaseCompleted(settings, task.purchase, task.productId, task.orderId);
            }
        }

        activity.viewModel.prefetchInstalledApps();
        if (activity.topPicksTimeoutTask != null) {
            activity.cancelTopPicksTimeout();
        }
        activity.checkDataLoaded();
    }
}
