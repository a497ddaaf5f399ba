package com.welvibex.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import app.settings2.AccountSettingsFragment;
import app.settings2.PremiumSettingsFragment;

/**
 * A user whose premium the server reports (the test makes the account premium there) sees the
 * premium row in settings instead of the upgrade row; its screen names the plan and its "Manage
 * plan" button opens the plan's page.
 */
public class ManagePremiumTest extends SettingsTestBase {

    @Test
    public void premiumScreenShowsThePlanAndOpensItsManagePage() throws Exception {
        skipOnboarding();
        signIn();
        server.read(accounts -> accounts.user(uid).premiumProductId = "premium_monthly");
        MainActivity activity = launchMainActivity().get();
        AccountSettingsFragment settings = openSettings(activity);
        waitUntil("the premium row", () -> settings.findPreference("premiumuser") != null);
        assertNull(settings.findPreference("upgradeuser"));

        settings.findPreference("premiumuser").performClick();
        PremiumSettingsFragment premium = waitForTop(activity, PremiumSettingsFragment.class);
        assertEquals("Monthly", ((TextView) premium.binding.sourceInfoIcon).getText().toString());
        assertEquals("Switch to yearly", ((TextView) premium.binding.panelHeader).getText().toString());
        saveScreenshot(activity, "premium_settings");

        ((TextView) premium.binding.description).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        assertEquals(server.getBaseUrl() + "pages/premium/manage", manage.getDataString());
    }
}
