/*
 * Opens a movie's page through Orchard TV's catalogue and taps source 7, Brightwave, whose app is
 * not installed. It checks the texts on the subscription page, then taps its label and checks that
 * the in-app browser loads the stub server's signup address for app 7.
 */
package com.welvibex.android.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import app.ui.listeners.MovieDetailFragment;
import app.ui2.InternalWebViewFragment;
import app.ui2.SubscribeFragment;

/**
 * Without the Brightwave app, its source button opens Brightwave's subscription page; its try
 * button opens the signup page in the app's own browser.
 */
public class SubscribePageTest extends AppTestBase {

    @Test
    public void sourceButtonOpensTheSubscriptionPageAndItsSignupInTheAppBrowser() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        MovieDetailFragment detail = WatchOnSourceTest.openMovie(activity, "Signal Lost at Sea");
        // No package is installed for source 7 in this test, so the tap opens the subscription
        // page rather than starting an activity.
        sourceRow(detail, 7L).performClick();
        SubscribeFragment subscribe = waitForTop(activity, SubscribeFragment.class);
        assertEquals("Brightwave offers a free week for new members.", ((TextView) subscribe.binding.caption).getText().toString());
        assertEquals("Start free week", ((TextView) subscribe.binding.label).getText().toString());
        saveScreenshot(activity, "subscribe");

        subscribe.binding.label.performClick();
        InternalWebViewFragment browser = waitForTop(activity, InternalWebViewFragment.class);
        // The expected address is built from server.getBaseUrl(), so it follows the port the stub
        // server runs on; getLastLoadedUrl returns the last URL the shadow WebView was asked to
        // load.
        assertEquals(server.getBaseUrl() + "apps/7/signup", shadowOf(browser.binding.webView).getLastLoadedUrl());
    }
}
