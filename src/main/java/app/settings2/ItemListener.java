/*
 * Handles value changes on the notification settings screen. A changed toggle or frequency item is
 * disabled and redrawn. Its new value is then sent with updateUserSettings under the item's key,
 * and a SearchRequestCallback built around the item handles the reply. The type given at
 * construction picks the branch, and the owning NotificationSettingsFragment supplies the
 * readiness check and the host activity. Frequency changes that need premium, and preference
 * clicks, open the settings upgrade overlay instead.
 */
package app.settings2;

import android.text.TextUtils;

import androidx.preference.Preference;

import app.config.DataManager;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;
import app.prefitems.CheckableItem;
import app.prefitems.SettingCallback;
import app.prefitems.SettingItem;
import app.prefitems.TextItem;
import app.ui2.PremiumOverlayHelper;
import search.SearchRequestCallback;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.user.LogoutResponse;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;

import java.util.HashMap;

public final class ItemListener implements SettingCallback, Preference.OnPreferenceClickListener {
    // 0: notification toggles, 1: daily frequency item, 2: upgrade message
    public final int type;
    public final NotificationSettingsFragment owner;

    public ItemListener(final NotificationSettingsFragment owner, final int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final boolean onItemChanged(final SettingItem settingItem) {
        switch (this.type) {
            // The toggle is disabled and redrawn before the request goes out. Its boolean value is
            // sent as "1" or "0".
            case 0: {
                final NotificationSettingsFragment owner2 = this.owner;
                final CheckableItem checkableItem = (CheckableItem)settingItem;
                checkableItem.enabled = false;
                checkableItem.refresh();
                final HashMap<String, String> hashMap2 = new HashMap<String, String>();
                String s;
                if ((boolean)checkableItem.value) {
                    s = "1";
                }
                else {
                    s = "0";
                }
                hashMap2.put(checkableItem.key, s);
                final ApiCallback updateCallback2 = new SearchRequestCallback(owner2, checkableItem, s, 2);
                final ApiCall<LogoutResponse> apiCall = Application.instance.api.updateUserSettings(hashMap2);
                // prepare is called before enqueue, so the callback is set up before any response
                // can arrive.
                updateCallback2.prepare(o5_2.e(apiCall));
                apiCall.enqueue(updateCallback2);
                return true;
            }
            // Every type other than 0 ends up here and casts the item to a TextItem. When the
            // owner is not ready, nothing is sent and false is returned.
            default: {
                final TextItem textItem = (TextItem)settingItem;
                final NotificationSettingsFragment owner = this.owner;
                if (owner.isReady()) {
                    final MainActivity activity = owner.getMainActivity();
                    // The value is sent when it is "daily", when in-app purchase is disabled, when
                    // billing is unavailable, or when the user is already premium. A non-daily
                    // choice by a non-premium user with billing available opens the upgrade
                    // overlay instead.
                    if (TextUtils.equals("daily", (CharSequence)textItem.value) || !DataManager.getInstance().isInAppPurchaseEnabled() || !activity.isBillingAvailable() || StorageHolder.INSTANCE.getUser().isUserPremium()) {
                        textItem.enabled = false;
                        textItem.refresh();
                        final HashMap<String, String> hashMap = new HashMap<String, String>();
                        final String value = (String)textItem.value;
                        hashMap.put(textItem.key, value);
                        final ApiCallback updateCallback = new SearchRequestCallback(owner, textItem, value, 3);
                        final ApiCall<LogoutResponse> apiCall = Application.instance.api.updateUserSettings(hashMap);
                        updateCallback.prepare(o5_2.e(apiCall));
                        apiCall.enqueue(updateCallback);
                        return true;
                    }
                    PremiumOverlayHelper.showSettingsUpgradeOverlay(owner.getMainActivity(), null);
                }
                return false;
            }
        }
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Returns false after opening the overlay, so the click is not reported as handled.
        PremiumOverlayHelper.showSettingsUpgradeOverlay(this.owner.getMainActivity(), null);
        return false;
    }
}
