/*
 * Handles the results of several API calls for MainActivity, and kind chooses the behavior in
 * every method. On success, kind 2 treats the result as A/B-test settings and may start a full
 * data reload, while every other kind passes the result to handleLogin. In handleLogin, kind 0
 * does nothing, kind 1 runs the full post-login sequence of analytics, saving the user, wiping
 * cached and local data, and issuing the login and linked-accounts calls again, and other kinds
 * only save the user and update the time zone. On failure, kind 0 shows a session-expired prompt
 * and kind 1 forwards the error to the activity.
 */
package app.callbacks;

import app.ads2.AnalyticsTracker;
import app.config.DataManager;
import app.data.cache.BatchResponseCallback;
import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;
import app.intro.ReferenceKind;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;
import app.ui2.EmptyBillingListener;
import app.ui2.LinkedAccountsCallback;

import com.facebook.CallbackManager;
import com.google.android.gms.internal.pal.o5_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.NotLoggedInException;
import com.welvibex.android.api.configuration.ABTestSettingsResponseCB;
import com.welvibex.android.api.user.LinkedAccountsResponseCB;
import com.welvibex.android.api.user.LoginResponseCB;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Sources;
import com.welvibex.android.model.user.User;
import com.welvibex.android.view.MainActivity;

import com.amplitude.api.Amplitude;
import util.Utils;

public final class LoginResponseHandler extends ApiCallback {
    /**
     * 0, 1 and 2 have their own cases; any other value takes the default branch of each switch.
     */
    public final int kind;
    public final MainActivity activity;

    public LoginResponseHandler(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    /**
     * Called only from onRequestSuccess, which never passes kind 2 here; for kind 0 the response
     * is ignored.
     */
    public final void handleLogin(LoginResponseCB loginResponseCB) {
        int i = this.kind;
        final MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                return;
            case 1:
                User response = loginResponseCB.getResponse();
                // The analytics events are sent before any state changes, so they go out even if a
                // later step throws.
                AnalyticsTracker.sendGaEvent("Not Logged In Alert", null, "User logged in with Facebook", "App Drawer", 1);
                AnalyticsTracker.logFirebaseEvent("LoginFacebook", null);
                AnalyticsTracker.logAmplitudeEvent("Logged in with Facebook", null);
                Amplitude.getInstance().setUserId(response.getUid());
                AnalyticsTracker.logFacebookEvent("User logged in with Facebook");
                AnalyticsTracker.logEventWithInstalledApps("login", null, null);
                // Each non-null identifier replaces the Crashlytics user id set before it, so fbid
                // takes priority over email and email over user name; with a name and an email but
                // no fbid, the email is the one kept.
                if (response.getUser_name() != null) {
                    FirebaseCrashlytics.getInstance().setUserId(response.getUser_name());
                }
                if (response.getEmail() != null) {
                    FirebaseCrashlytics.getInstance().setUserId(response.getEmail());
                }
                if (response.getFbid() != null) {
                    FirebaseCrashlytics.getInstance().setUserId(response.getFbid());
                }
                // Any new_user value other than "0" counts as a new user; the flag is used only by
                // LinkedAccountsCallback.
                final boolean z = !response.getNew_user().equals("0");
                // The user is saved before the Firebase token is sent and before the caches are
                // cleared and the calls below are issued.
                StorageHolder.INSTANCE.saveUser(response);
                Application.instance.sendFirebaseToken();
                // Cached movies, local data and local prefs are wiped and DataManager is marked
                // for reload, so no data from an earlier session remains after login.
                mainActivity.viewModel.clearMoviesCache();
                Utils.resetLocalData();
                DataManager dataManager = DataManager.getInstance();
                dataManager.markReloading();
                LocalPrefsHolder.instance.reset();
                ApiCall<LoginResponseCB> login = Application.instance.api.login();
                // prepare runs before enqueue for both calls, so each callback is set up before
                // its request can complete.
                BatchResponseCallback batchResponseCallback = new BatchResponseCallback(1);
                batchResponseCallback.prepare(o5_2.e(login));
                login.enqueue(batchResponseCallback);
                // The new-user flag computed above goes to this callback with the activity.
                LinkedAccountsCallback linkedAccountsCallback = new LinkedAccountsCallback(mainActivity, z);
                ApiCall<LinkedAccountsResponseCB> linkedAccounts = Application.instance.api.getLinkedAccountsPage();
                linkedAccountsCallback.prepare(o5_2.e(linkedAccounts));
                linkedAccounts.enqueue(linkedAccountsCallback);
                MainActivity.updateTimeZone(response);
                return;
            default:
                // Other kinds skip analytics, cache clearing and the follow-up calls, and only
                // store the user and its time zone.
                User response2 = loginResponseCB.getResponse();
                StorageHolder.INSTANCE.saveUser(response2);
                MainActivity.updateTimeZone(response2);
                return;
        }
    }

    @Override
    public final void onRequestFailure(Throwable th) {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                // Both conditions must hold; other error types, or any error while the activity is
                // not resumed, are dropped without notice.
                if (mainActivity.resumed && (th instanceof NotLoggedInException)) {
                    mainActivity.showSessionExpired(ReferenceKind.REF_TIMEOUT, null);
                    return;
                }
                return;
            case 1:
                CallbackManager callbackManager = MainActivity.callbackManager;
                // Kind 1 forwards every failure type to the activity; all other kinds ignore
                // failures.
                mainActivity.handleSpecialTaskError(th);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRequestSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                handleLogin((LoginResponseCB) obj);
                return;
            case 1:
                handleLogin((LoginResponseCB) obj);
                return;
            case 2:
                final ABTestSettingsResponseCB aBTestSettingsResponseCB = (ABTestSettingsResponseCB) obj;
                Sources sources = SourcesStorageHolder.INSTANCE.loadSources(null, false);
                // When no sources are stored and DataManager has listeners, the settings are
                // dropped without showing the upgrade dialog or reloading.
                if (sources == null && DataManager.getInstance().hasListeners()) {
                    return;
                }
                final ABTestSettings response = aBTestSettingsResponseCB.getResponse();
                final MainActivity mainActivity = this.activity;
                // The upgrade dialog is shown for every response that passes the check above,
                // whether or not a reload follows.
                MainActivity.showUpgradeDialog(mainActivity, response);
                // Reload when nothing is stored or the response's sources version is newer; a
                // stored timestamp of 100 with version 120 reloads, while 100 with 100 does not.
                if (sources == null || response.getSourcesVerLong() > sources.getTimestamp()) {
                    // The settings are stored on DataManager before it is marked for reload and
                    // load starts.
                    DataManager.getInstance().lastSourcesSettings = response;
                    DataManager.getInstance().markReloading();
                    Math.max(HistoryLogger.instance.timestamp, EventFlags.INSTANCE.timestamp);
                    DataManager.getInstance().load(new EmptyBillingListener(), false);
                    return;
                }
                return;
            default:
                // Any kind other than 0, 1 and 2 still goes through handleLogin, which only saves
                // the user and updates the time zone for such kinds.
                handleLogin((LoginResponseCB) obj);
                return;
        }
    }
}
