/*
 * Opens settings from the drawer and checks that the push and about rows exist, then taps the
 * email sign-out row. The test waits until the app is signed out with the main tabs on top, and
 * then checks that the user has no open sessions left on the server.
 */
package com.welvibex.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import app.settings2.AccountSettingsFragment;
import app.ui2.MainTabsFragment;

/** The drawer's settings item opens the settings screen; its sign-out row ends the session. */
public class SignOutTest extends SettingsTestBase {

    @Test
    public void settingsOpenFromTheDrawerAndSignOutEndsTheSession() throws Exception {
        skipOnboarding();
        signIn();
        MainActivity activity = launchMainActivity().get();
        AccountSettingsFragment settings = openSettings(activity);
        assertNotNull(settings.findPreference("push_notifications"));
        assertNotNull(settings.findPreference("about"));
        saveScreenshot(activity, "settings");

        settings.findPreference("emaillogout").performClick();
        waitUntil("the logged-out state", () -> !StorageHolder.INSTANCE.isLoggedIn()
                && activity.getBackStackFragment(0) instanceof MainTabsFragment);
        // signIn opened exactly one session for this user, and signing out must leave none.
        assertEquals(0, (int) server.read(accounts -> accounts.openSessions(accounts.user(uid))));
        assertFalse(StorageHolder.INSTANCE.isLoggedIn());
    }
}
