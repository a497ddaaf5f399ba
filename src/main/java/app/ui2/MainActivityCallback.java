/*
 * Forwards several MainActivity callbacks back into the activity: window insets, a Facebook Graph
 * user response, a header animation end, Play Billing purchase updates, and a plain Runnable. Its
 * methods share state only through the activity's fields, reading and writing systemInsets,
 * systemGestureRects, transitioning, purchaseTransientData and lastBillingResult. In purchase
 * handling, purchaseTransientData marks that a purchase flow is waiting, and most outcomes clear
 * it once handled.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ads2.AnalyticsTracker;
import app.ads2.InstanceIdHolder;
import app.config.DataManager;
import app.data.request.SourceLauncher;
import app.util.DialogBuilderFactory;
import org.greenrobot.eventbus.EventBus;
import app.events.InsetsChangedEvent;
import listeners.HeaderListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.purchase.PurchaseTransientData;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.PosterTransition;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One callback type for several MainActivity events. mode affects only onAnimationEnd: mode 5
 * hides the poster without touching transitioning, and every other mode also clears
 * transitioning.
 */
public final class MainActivityCallback implements OnApplyWindowInsetsListener, GraphRequest.GraphJSONObjectCallback, HeaderListener, PurchasesUpdatedListener, GetAppListener, Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Mode 1, run on the main thread once the advertising id has been read: the session refresh
     * that waited for it goes on.
     */
    @Override
    public void run() {
        activity.refreshSession(false);
    }

    @Override
    public void onAnimationEnd() {
        switch (mode) {
            case 5: {
                CallbackManager callbackManager = MainActivity.callbackManager;
                ((PosterTransition) activity.binding.posterTransition).setVisibility(View.GONE);
                ((PosterTransition) activity.binding.posterTransition).setPoster(null);
                break;
            }
            default: {
                CallbackManager callbackManager = MainActivity.callbackManager;
                ((PosterTransition) activity.binding.posterTransition).setVisibility(View.GONE);
                ((PosterTransition) activity.binding.posterTransition).setPoster(null);
                activity.transitioning = false;
                break;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        CallbackManager callbackManager = MainActivity.callbackManager;
        // Only system bar insets are stored here; cutout geometry is read separately below.
        activity.systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Top padding stays 0 because the top inset is applied as a top margin on the toolbar and
        // main content instead.
        v.setPadding(activity.systemInsets.left, 0, activity.systemInsets.right, activity.systemInsets.bottom);
        Toolbar toolbar = (Toolbar) activity.binding.toolbar;
        RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        // Example: a toolbarOffset of 56 with a top inset of 24 gives a toolbar top margin of 80.
        toolbarParams.topMargin = activity.toolbarOffset + activity.systemInsets.top;
        toolbar.setLayoutParams(toolbarParams);

        DrawerLayout.LayoutParams contentParams = (DrawerLayout.LayoutParams) activity.binding.mainContent.getLayoutParams();
        contentParams.topMargin = activity.systemInsets.top;
        activity.binding.mainContent.setLayoutParams(contentParams);
        DisplayCutoutCompat cutout = insets.getDisplayCutout();
        // With no display cutout, systemGestureRects is set to null rather than keeping an earlier
        // value.
        activity.systemGestureRects = (null == cutout ?  null  :cutout.getBoundingRects());
        // Work that needs a measured view waits until the view has a size; insets that arrive
        // before the first layout only update the stored values.
        if (0 != v.getWidth() &&  0 != v.getHeight()) {
            activity.applyCutoutInsets();
            // Notify subscribers that the window insets changed.
            EventBus.getDefault().post(new InsetsChangedEvent());
        }
        // The insets are returned unchanged, so children still receive them.
        return insets;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        CallbackManager callbackManager = MainActivity.callbackManager;
        final MainActivity host = activity;
        // A Graph error, a missing body and a body without "id" each end in
        // handleSpecialTaskError; only a readable id reaches loginWithFacebookToken.
        if (null != response.getError()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(response.getError().getErrorMessage()));
            host.handleSpecialTaskError(new Exception(response.getError().getErrorMessage()));
        } else if (null == object) {
            AnalyticsTracker.logMessage("Unexpectedly empty response from Facebook");
            host.handleSpecialTaskError(new Exception("Unexpectedly empty response from Facebook"));
        } else {
            try {
                // getString throws JSONException when "id" is absent or null, and the catch
                // reports that as an incorrect response.
                String facebookId = object.getString("id");
                host.loginWithFacebookToken(facebookId);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                host.handleSpecialTaskError(new Exception("Incorrect response from Facebook"));
            }
        }
    }

    public final void launchSource(Source source, String label, String action) {
        CallbackManager callbackManager = MainActivity.callbackManager;
        final MainActivity activity = this.activity;
        // The tracking page is opened before the store listing, with label and action passed only
        // to tracking.
        AnalyticsTracker.openTrackingPage(activity, source.getId(), label, action);
        SourceLauncher.openStoreListing(source, activity);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List list) {
        CallbackManager callbackManager = MainActivity.callbackManager;
        MainActivity instance = activity;
        int br = result.getResponseCode();
        if (null != instance.lastBillingResult) {
            instance.logMissingPurchaseData(br);
        }
        // A null purchaseTransientData means no purchase flow from this screen is waiting, so the
        // result is only passed to logMissingPurchaseData.
        if (null != instance.purchaseTransientData) {
            // Recorded on every update while a flow is waiting, so the next update sees a non-null
            // lastBillingResult.
            instance.lastBillingResult = br;
            // Code 0 is the path that carries purchases; a null list and an empty list are
            // separate errors, each shown with its own DialogDismissListener id (1 and 2).
            if (0 == br) {
                if (null == list) {
                    final String message = "No purchases provided by billing system";
                    AnalyticsTracker.logMessage(message);
                    DialogBuilderFactory.showErrorDialog(instance, message,
                            instance, new DialogDismissListener(instance, 1));
                    instance.purchaseTransientData = null;
                } else if (list.isEmpty()) {
                    final String message = "Purchase error: Billing system returned empty purchases list.";
                    AnalyticsTracker.logMessage(message);
                    DialogBuilderFactory.showErrorDialog(instance, message,
                            instance, new DialogDismissListener(instance, 2));
                    instance.purchaseTransientData = null;
                } else {
                    // Only the first purchase in the list and its first product id are used.
                    Purchase purchaseData = (Purchase) list.get(0);
                    List skulist = purchaseData.getProducts();
                    if (skulist.isEmpty()) {
                        final String message = "Purchase error: Billing system returned purchase with no products";
                        AnalyticsTracker.logMessage(message);
                        DialogBuilderFactory.showErrorDialog(instance, message,
                                instance, new DialogDismissListener(instance, 3));
                    } else {
                        String sku = ((String) skulist.get(0));

                        // The label is read here, before purchaseTransientData is cleared below. If data
                        // is not loaded yet, the purchase is queued in pendingFragments.
                        if (DataManager.getInstance().isLoaded(false, true)) {
                            // data is loaded, handle the purchase now
                            instance.onPurchaseCompleted(DataManager.getInstance().abTestSettings, purchaseData, sku, instance.purchaseTransientData.getLabel());
                        } else {
                            // queue the purchase until the data is finished loading.
                            instance.pendingFragments.add(new PurchaseEvent(purchaseData, sku, instance.purchaseTransientData.getLabel()));
                        }
                    }

                    // Cleared after both the no-products error and a handled or queued purchase,
                    // so the same flow is not matched again.
                    instance.purchaseTransientData = null;
                }
            } else if (1 == br) {
                HashMap<String, String> params = new HashMap<>();
                params.put("product_id", "");
                params.put("origin", "unknown");
                AnalyticsTracker.sendGaEvent("Purchase", null, "Google Play Dialog User Cancel", "unknown", 1);
                AnalyticsTracker.logAmplitudeEvent("Premium Google Dialog Cancelled", params);

                // Captured before purchaseTransientData is cleared below, so both dialog buttons
                // still get the flow's data after the field is null.
                final PurchaseTransientData locked_data = instance.purchaseTransientData;
                final Dialog cancelWarning = new AlertDialog.Builder(instance)
                        .setTitle(R.string.are_you_sure)
                        .setMessage(R.string.premium_members_happy)
                        .setPositiveButton(R.string.upgrade_now, new com.google.android.exoplayer2.ui.q_2(2, instance, locked_data))
                        .setNegativeButton(R.string.cancel_button, new com.facebook.login.b(locked_data, 2)
                        ).create();
                InstanceIdHolder.instance.r(cancelWarning, "AreYouSure", null);
                cancelWarning.show();
                instance.purchaseTransientData = null;
            } else if (3 == br) {
                // Example message: a debug message "msg" with code 3 gives "Purchase failed: msg
                // (3)"; the other-codes branch below builds the same text.
                final String message = "Purchase failed: " + result.getDebugMessage() + " (" + result.getResponseCode() + ")";
                DialogBuilderFactory.showErrorDialog(instance, message,
                        instance, new DialogDismissListener(instance, 4));
                instance.purchaseTransientData = null;
            } else {
                final String message = "Purchase failed: " + result.getDebugMessage() + " (" + result.getResponseCode() + ")";
                DialogBuilderFactory.showErrorDialog(instance, message,
                        instance, new DialogDismissListener(instance, 5));
                AnalyticsTracker.logMessage(message);
            }
        } else {
            instance.logMissingPurchaseData(br);
        }
    }
}
