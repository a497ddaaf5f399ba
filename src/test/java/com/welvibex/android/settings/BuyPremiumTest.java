package com.welvibex.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings' upgrade row opens the premium page over the app; its subscribe link starts the
 * purchase, which Google Play's billing answers without a purchase here: the app shows the
 * failure and the user stays free, on the server too.
 */
public class BuyPremiumTest extends SettingsTestBase {

    @Test
    public void purchaseAttemptEndsUnpaidAndTheUserStaysFree() throws Exception {
        skipOnboarding();
        signIn();
        MainActivity activity = launchMainActivity().get();
        openSettings(activity).findPreference("upgradeuser").performClick();
        runFrames(activity, 500);
        WebView page = activity.premiumWebView;
        assertNotNull(page);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.getBaseUrl() + "pages/premium/signup?"));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "welvibex://subscribe?id=premium_monthly");
        waitUntil("the billing answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.error), shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        assertFalse(StorageHolder.INSTANCE.getUser().isUserPremium());
        assertTrue(server.read(accounts -> accounts.user(uid).purchases.isEmpty()));
    }
}
