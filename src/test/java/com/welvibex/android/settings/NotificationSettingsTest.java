/*
 * Flips one push switch and one email switch, and checks that each reaches the server as "1" or
 * "0" in the user's push or email settings map. The push screen is left and opened again to show
 * that the stored value is read back as checked. Each screen is used only after its prefsLoaded
 * flag is set. Each stored value is awaited together with the switch being enabled again.
 */
package com.welvibex.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.SwitchPreferenceCompat;

import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import app.settings2.AccountSettingsFragment;
import app.settings2.EmailSettingsFragment;
import app.settings2.NotificationSettingsFragment;

/** A push or email setting switched in the app is stored on the server and shown again from it. */
public class NotificationSettingsTest extends SettingsTestBase {

    @Test
    public void pushAndEmailSettingsAreStoredOnTheServer() throws Exception {
        skipOnboarding();
        signIn();
        MainActivity activity = launchMainActivity().get();
        AccountSettingsFragment settings = openSettings(activity);

        settings.findPreference("push_notifications").performClick();
        NotificationSettingsFragment push = waitForTop(activity, NotificationSettingsFragment.class);
        waitUntil("the push settings", () -> push.prefsLoaded);
        SwitchPreferenceCompat clips = push.findPreference("clip_online");
        // For a new account clip_online starts off, while weekly_email starts on.
        assertTrue(!clips.isChecked());
        clips.performClick();
        // The switch being enabled and the server holding "1" are awaited together before the test
        // leaves the screen.
        waitUntil("the stored push setting", () -> clips.isEnabled()
                && "1".equals(server.read(accounts -> accounts.user(uid).pushSettings.get("clip_online"))));
        activity.onBackPressed();
        // Going back rebuilds the screen, so a new fragment is fetched with waitForTop instead of
        // reusing the old one.
        waitForTop(activity, AccountSettingsFragment.class).findPreference("push_notifications").performClick();
        NotificationSettingsFragment pushAgain = waitForTop(activity, NotificationSettingsFragment.class);
        waitUntil("the push settings again", () -> pushAgain.prefsLoaded);
        // The new fragment loads its values from the server, so a checked switch here means the
        // value made the round trip.
        assertTrue(((SwitchPreferenceCompat) pushAgain.findPreference("clip_online")).isChecked());
        activity.onBackPressed();

        waitForTop(activity, AccountSettingsFragment.class).findPreference("email_settings").performClick();
        EmailSettingsFragment email = waitForTop(activity, EmailSettingsFragment.class);
        waitUntil("the email settings", () -> email.prefsLoaded);
        SwitchPreferenceCompat weekly = email.findPreference("weekly_email");
        assertTrue(weekly.isChecked());
        weekly.performClick();
        waitUntil("the stored email setting", () -> weekly.isEnabled()
                && "0".equals(server.read(accounts -> accounts.user(uid).emailSettings.get("weekly_email"))));
        // The later email change must not have reset the push value, and daily_email, which this
        // test never touches, still reads "0".
        assertEquals("1", server.read(accounts -> accounts.user(uid).pushSettings.get("clip_online")));
        assertEquals("0", server.read(accounts -> accounts.user(uid).emailSettings.get("daily_email")));
    }
}
