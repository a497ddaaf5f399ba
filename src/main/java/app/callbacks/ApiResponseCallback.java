/*
 * Delivers the outcome of one API request back to the object that issued it. The integer kind
 * picks both how target is cast and how the result is handled: 0 is the application's token
 * upload, 1 a source button's playback callback, 2 an ad fragment's ad request, 3 the search
 * screen's history call, 4 the email settings screen, and any other value the notification
 * settings screen. Most branches first null the owner's pending-call field and then update its
 * state. The two settings screens share handleHashMapResponse, which copies a returned key-value
 * map into their toggle items.
 */
package app.callbacks;

import android.app.AlertDialog;

import app.ads2.InstanceIdHolder;
import app.data.request.PlaybackCallback;
import app.data.request.SourceButtonHandler;
import app.intro.ReferenceKind;
import app.lib.task.ApiCallback;
import app.prefitems.CheckableItem;
import app.prefitems.SettingItem;
import app.prefitems.TextItem;
import app.settings2.EmailSettingsFragment;
import app.settings2.NotificationSettingsFragment;
import app.ui2.BaseAdFragment;
import app.ui2.BaseListFragment;
import com.welvibex.android.Application;
import com.welvibex.android.api.HashMapResponse;
import com.welvibex.android.api.NotLoggedInException;
import com.welvibex.android.api.ads.AdsResponse;
import com.welvibex.android.api.search.HistoryResponse;
import com.welvibex.android.data.storage.LocalPrefsSecondaryHolder;
import com.welvibex.android.model.ads.Ads;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import search.SearchFragment;

public final class ApiResponseCallback extends ApiCallback {
    public final Object target;
    /**
     * Selects the branch in every method; target must be of the type that branch casts to, or a
     * ClassCastException follows, for example kind 3 with anything but a SearchFragment.
     */
    public final int kind;

    public ApiResponseCallback(Object target, int kind) {
        this.kind = kind;

        this.target = target;
    }

    /**
     * Fixes kind at 2, so this callback follows the ad-request branches and treats the fragment as
     * a BaseAdFragment.
     */
    public ApiResponseCallback(BaseListFragment fragment) {
        super(0);
        this.kind = 2;
        this.target = fragment;
    }

    @Override
    public final void onRequestFailure(Throwable ex) {
        // The default label is listed first but still matches only kinds other than 0 to 4, so
        // unknown kinds are handled as the notification settings screen.
        switch (kind) {
            default:
                NotificationSettingsFragment fragment = (NotificationSettingsFragment) target;
                fragment.pendingRequest = null;
                // A fragment detached while the request ran only gets its pending request cleared;
                // no progress dismissal or dialog is attempted.
                if (fragment.isAdded()) {
                    fragment.getMainActivity().dismissProgress();
                    // An expired login goes to the activity's session-expired flow instead of the
                    // generic network error dialog.
                    if (ex instanceof NotLoggedInException) {
                        fragment.getMainActivity().showSessionExpired(ReferenceKind.REF_CONTENT, null);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        AlertDialog dialog = builder.setTitle(fragment.getString(R.string.error))
                                .setMessage(fragment.getString(R.string.settings_network_error))
                                .setPositiveButton(R.string.ok, new com.facebook.login.b(this, 8))
                                .create();
                        InstanceIdHolder.instance.prepareDialog(dialog, fragment, null);
                        dialog.show();
                    }
                }
                break;

            case 4:
                EmailSettingsFragment fragment1 = (EmailSettingsFragment) target;
                fragment1.pendingRequest = null;
                if (fragment1.isAdded()) {
                    fragment1.getMainActivity().dismissProgress();
                    if (ex instanceof NotLoggedInException) {
                        fragment1.getMainActivity().showSessionExpired(ReferenceKind.REF_CONTENT, null);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment1.getActivity());
                        AlertDialog dialog = builder.setTitle(fragment1.getString(R.string.error))
                                .setMessage(fragment1.getString(R.string.settings_network_error))
                                .setPositiveButton(R.string.ok, new com.facebook.login.b(this, 7))
                                .create();
                        InstanceIdHolder.instance.prepareDialog(dialog, fragment1, null);
                        dialog.show();
                    }
                }
                break;

            case 2:
                BaseAdFragment fragment2 = (BaseAdFragment) target;
                fragment2.adRequest = null;
                // Failure drops the ad state back to 0, while success sets 2 or 3, so a failed
                // load ends in a different state from an empty one.
                fragment2.adState = 0;
                break;
            case 3:
                ((SearchFragment) target).historyCall = null;
                break;
            case 0:
                ((Application) target).firebaseTokenCall = null;
                break;
            case 1:
                break;
        }
    }

    @Override
    public final void onRequestSuccess(Object resp) {
        // Kind 4 and unknown kinds both end in handleHashMapResponse, which splits them again by
        // kind.
        switch (kind) {
            default:
                handleHashMapResponse((HashMapResponse) resp);
                break;

            case 0:
                Application app = (Application) target;
                app.firebaseTokenCall = null;
                // The stored flag records that the token upload succeeded; failure only clears the
                // call and stores nothing.
                LocalPrefsSecondaryHolder.instance.putPrefBoolean("firebase_token_sent", true);
                break;

            case 1:
                SourceButtonHandler btn = (SourceButtonHandler) target;
                PlaybackCallback cb = btn.getPlayCallback();
                // The button may have no callback attached, in which case success has no visible
                // effect.
                if (cb != null) {
                    cb.onComplete2();
                }
                break;

            case 2:
                BaseAdFragment bs = (BaseAdFragment) target;
                bs.adRequest = null;
                Ads ads = ((AdsResponse) resp).getResponse();
                // A missing payload and one whose total is below 1, such as 0, are treated alike
                // as state 3, and the fragment's earlier ads field is left as it was.
                if (ads == null) {
                    bs.adState = 3;
                } else if (ads.getTotal() < 1) {
                    bs.adState = 3;
                } else {
                    bs.ads = ads;
                    bs.adState = 2;
                    // Ads are stored and state 2 is set even when the fragment is not active; only
                    // the placement loading waits for an attached, active fragment.
                    if (bs.isAttachedAndActive()) {
                        bs.loadAdsForPlacements();
                    }
                }
                break;

            case 3:
                HistoryResponse r = (HistoryResponse) resp;
                SearchFragment search = (SearchFragment) target;
                search.historyCall = null;
                // Results arriving after the fragment lost its active state are dropped, though
                // historyCall is still cleared.
                if (search.isAttachedAndActive()) {
                    search.searchHistory = r.getResponse();
                    search.applySearchResults(null);
                }
                break;

            case 4:
                handleHashMapResponse((HashMapResponse) resp);
                break;
        }
    }

    /**
     * Works in two passes: values are set on every item first and prefsLoaded is raised, then
     * views are refreshed and the progress hidden only if the fragment is added, so a detached
     * fragment still holds the loaded values.
     */
    public final void handleHashMapResponse(HashMapResponse r) {
        switch (kind) {
            case 4:
                EmailSettingsFragment email = (EmailSettingsFragment) target;
                email.pendingRequest = null;
                HashMap<String, String> responseData = r.getResponse();
                ArrayList<CheckableItem> toggles = email.emailPrefs;
                for (CheckableItem item : toggles) {
                    boolean exists = responseData.containsKey(item.key);
                    // A toggle is on only when its key maps to exactly the string 1; a missing
                    // key, null, 0 or any other text turns it off, and originalValue is set to the
                    // same value.
                    boolean value = exists && "1".equals(responseData.get(item.key));
                    item.originalValue = item.value = value;
                    item.loaded = true;
                }

                email.prefsLoaded = true;
                if (email.isAdded()) {
                    for (CheckableItem toggle : toggles) {
                        toggle.refresh();
                    }

                    email.getMainActivity().dismissProgress();
                }
                break;

            default:
                NotificationSettingsFragment fragment = (NotificationSettingsFragment) target;
                fragment.pendingRequest = null;
                HashMap<String, String> resp = r.getResponse();
                ArrayList<SettingItem> items = fragment.toggles;
                for (SettingItem toggle : items) {
                    if (toggle instanceof CheckableItem) {
                        boolean exists = resp.containsKey(toggle.key);
                        boolean v = exists && "1".equals(resp.get(toggle.key));
                        ((CheckableItem) toggle).originalValue = ((CheckableItem) toggle).value = v;
                        ((CheckableItem) toggle).loaded = true;
                    } else if (toggle instanceof TextItem) {
                        // Text items take the raw string, with a missing key stored as an empty
                        // string rather than null.
                        String v = resp.get(toggle.key);
                        if (v == null) {
                            v = "";
                        }
                        ((TextItem) toggle).value = v;
                        ((TextItem) toggle).originalValue = v;
                        ((TextItem) toggle).loaded = true;
                    }
                }

                fragment.prefsLoaded = true;
                if (fragment.isAdded()) {
                    for (SettingItem toggle : items) {
                        toggle.refresh();
                    }

                    fragment.getMainActivity().dismissProgress();
                }
        }
    }
}
