/*
 * Handles button clicks on a SubscribeFragment, where kind picks the action: 0 goes back, 1 starts
 * a service trial, and any other value opens the source's app. Each action runs only while the
 * fragment is attached and active, and it logs analytics before acting. The trial opens the
 * subscription dialog's outgoing URL, either in an external browser when configured or in an
 * InternalWebViewFragment. The app action first tries a Roku install prompt, then a Kindle link
 * for Amazon Prime, and otherwise the source's store listing.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import app.ads2.AnalyticsTracker;
import app.callbacks.DeviceIdentifiers;
import app.data.request.SourceLauncher;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.AmazonPrefsHolder;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.SubscriptionDialog;
import com.welvibex.android.model.roku.RokuDevice;

import java.util.Collections;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int kind;
    public final SubscribeFragment secondary;

    public SubscriptionClickListener(SubscribeFragment secondary, int kind) {
        this.kind = kind;
        this.secondary = secondary;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: { // Cancel Clicked
                int defaultValue = SubscribeFragment.ZERO;
                // Clicks that arrive after the fragment is detached or inactive are dropped, so
                // getMainActivity is only reached while a host exists.
                if (secondary.isAttachedAndActive()) {
                    AnalyticsTracker.sendGaEvent(secondary.title + " Subscription Page", null,
                            secondary.origin, "Cancel Clicked", 0);
                    // Going through the dispatcher lets registered back callbacks receive the
                    // event as they would for the system back key.
                    secondary.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                break;
            }
            case 1: { // Try Service Clicked
                int defaultValue = SubscribeFragment.ZERO;
                final SubscribeFragment host = secondary;
                if (host.isAttachedAndActive()) {
                    // Without a source the click is only logged, and nothing opens.
                    if (null == host.source) {
                        AnalyticsTracker.logMessage("Source is not set");
                    } else {
                        AnalyticsTracker.sendGaEvent(host.title + " Subscription Page", null,
                                host.origin, "Try Service Clicked", 0);
                        AnalyticsTracker.logFirebaseEvent(host.title + "TrialButton", null);
                        AnalyticsTracker.logAmplitudeEvent("Try Service", Collections.singletonMap("source", host.title));
                        AnalyticsTracker.logFacebookEvent(host.title + " Try Service Clicked");

                        // The extra Roku event is sent only when a Roku install URL is set.
                        if (null != host.rokuInstallUrl) {
                            AnalyticsTracker.sendGaEvent("Roku", null, "Subscription Page Try Pressed", host.title, 0);
                        }
                        double cpc = host.source.getSubscription_cpc();
                        // A cost per click of zero skips purchase tracking.
                        if (cpc != 0.0) {
                            AnalyticsTracker.trackPurchase(host.getMainActivity(), "Trial Shown", host.title + " Trial Pressed", cpc);
                        }
                        String origin = host.origin;
                        // "App Manager" is sent to the tracking page as "AppManager"; any other
                        // origin passes through unchanged.
                        if ("App Manager".equals(origin)) {
                            origin = "AppManager";
                        }
                        AnalyticsTracker.openTrackingPage(host.getMainActivity(), host.sourceId, "", origin);

                        SubscriptionDialog diag = host.source.getSubscription_dialog();
                        String confirm_url = diag.getConfirmation_url();
                        String outgoing_url = diag.getOutgoing_url();
                        // Only external_browser == 1 tries the browser; a successful start breaks
                        // out of the switch, while a missing handler activity is recorded and
                        // falls through to the in-app web view.
                        if (diag.getExternal_browser() == 1) {
                            Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(outgoing_url));
                            try {
                                host.getMainActivity().startActivity(browseIntent);
                                break;
                            } catch (ActivityNotFoundException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }

                        // Arguments for the in-app web view: the outgoing URL to load, the
                        // subscription flag, the confirmation URL, the source id and the title.
                        Bundle arguments = new Bundle();
                        arguments.putString("URL", outgoing_url);
                        arguments.putBoolean("subscription", true);
                        arguments.putString("confirmationUrl", confirm_url);
                        arguments.putLong("sourceId", host.sourceId);
                        arguments.putString("title", host.title);
                        InternalWebViewFragment webView = new InternalWebViewFragment();
                        webView.setArguments(arguments);
                        host.getMainActivity().pushFragment(webView);
                        break;
                    }
                }
                break;
            }
            default:
                int defaultValue = SubscribeFragment.ZERO;
                final SubscribeFragment instance = secondary;
                if (instance.isAttachedAndActive()) {
                    // Any exception in this branch, including one from the source or argument
                    // lookups, is recorded to Crashlytics and the click does nothing more.
                    try {
                        Source src = SourcesStorageHolder.INSTANCE.getSourceById(instance.sourceId);
                        BaseBundle options = instance.requireArguments2();

                        // Prompt for roku installation - if possible
                        if (instance.rokuInstallUrl != null && options.containsKey("roku_location") && options.containsKey("roku_device_id") && options.containsKey("roku_device_name")) {
                            // Reached only with an install URL and all three Roku keys present; if
                            // any is missing, the normal get-app path below runs instead.
                            AnalyticsTracker.sendGaEvent("Roku", null,  "Subscription Page Get App Pressed", instance.title, 0);
                            RokuDevice.dialogInstallRokuChannel(instance.getMainActivity(), src, instance.rokuInstallUrl, options.getString("roku_location"), options.getString("roku_device_id"), options.getString("roku_device_name"));
                            break;
                        }

                        AnalyticsTracker.sendGaEvent(instance.title + " Action Sheet", null, "Get App Pressed", "", 0);
                        AnalyticsTracker.sendGaEvent(instance.title + " Subscription Page", null,  instance.origin, "Go to video clicked", 0);
                        AnalyticsTracker.logFirebaseEvent(instance.title + "GetApp", null);
                        AnalyticsTracker.logAmplitudeEvent("Get App Clicked", Collections.singletonMap("source", instance.title));
                        String sourceName = src.getName();
                        // Both the platform and the source name are compared ignoring case, so
                        // "KINDLE" with "amazon prime" qualifies; prime_member is stored even when
                        // primeUrl is null and nothing opens.
                        if (DeviceIdentifiers.getPlatform().equalsIgnoreCase("kindle") && sourceName != null && sourceName.equalsIgnoreCase("Amazon Prime")) {
                            AmazonPrefsHolder.instance.putPrefBoolean("prime_member", true);
                            if (instance.primeUrl != null) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instance.primeUrl));
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                instance.getMainActivity().startActivity(browserIntent);
                            }
                        } else {
                            // Every other platform and source goes to the source's store listing.
                            SourceLauncher.openStoreListing(src, instance.getMainActivity());
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                break;
        }
    }
}
