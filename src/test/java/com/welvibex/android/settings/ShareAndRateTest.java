/*
 * Opens settings signed in, then taps the share row and the rate row. Share must start a chooser
 * wrapping an ACTION_SEND whose text is the Play Store page URL for the app's package. Rate must
 * start a VIEW of the market: URI for the same package. Both intents are read in order from
 * Robolectric's record of started activities.
 */
package com.welvibex.android.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import app.settings2.AccountSettingsFragment;

/** The settings' "tell friends" row shares the app's store link; "rate the app" opens its store page. */
public class ShareAndRateTest extends SettingsTestBase {

    @Test
    public void tellFriendsSharesTheStoreLinkAndRateOpensTheStore() throws Exception {
        skipOnboarding();
        signIn();
        MainActivity activity = launchMainActivity().get();
        AccountSettingsFragment settings = openSettings(activity);

        settings.findPreference("tell_friends").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findPreference("rate_app").performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }
}
