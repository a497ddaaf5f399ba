/*
 * Signs in, opens About from settings and taps its rows in turn. The credits row must show an
 * InfoDialog. The Twitter row must start a VIEW of the app's Twitter URL. The terms row must start
 * the terms activity, which is then built separately so its web view can be checked for the terms
 * URL. Last, a browser is registered for the privacy URL, and the policy row must start that same
 * VIEW intent. Robolectric only records started activities, so each getNextStartedActivity call
 * takes the next recorded one in order.
 */
package com.welvibex.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.ViewTermsDialogActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.settings2.AboutSettingsFragment;
import app.ui2.InfoDialog;

/** The About screen's credits open their dialog, the links their pages, Terms the terms screen. */
public class AboutTest extends SettingsTestBase {

    @Test
    public void aboutShowsCreditsLinksAndTerms() throws Exception {
        skipOnboarding();
        signIn();
        MainActivity activity = launchMainActivity().get();
        openSettings(activity).findPreference("about").performClick();
        AboutSettingsFragment about = waitForTop(activity, AboutSettingsFragment.class);

        about.getView().findViewById(R.id.about_acknowlegdement).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is dismissed so it does not stay over the views tapped next.
        ShadowDialog.getLatestDialog().dismiss();

        about.getView().findViewById(R.id.about_twitter).performClick();
        Intent twitter = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals(activity.getString(R.string.welvibex_twitter_appurl), twitter.getDataString());

        about.getView().findViewById(R.id.about_terms).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewTermsDialogActivity.class.getName(), terms.getComponent().getClassName());
        // The started intent is only recorded, not run, so the terms screen is built from it with
        // Robolectric; this runs its setup and loads its page.
        ViewTermsDialogActivity termsScreen = Robolectric.buildActivity(ViewTermsDialogActivity.class, terms).setup().get();
        assertEquals(activity.getString(R.string.terms_url), shadowOf((WebView) termsScreen.findViewById(R.id.terms_web_view)).getLastLoadedUrl());

        // A browser without Custom Tabs opens the privacy policy page.
        Intent policy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.watchguide.example/privacy"));
        // The resolve entry gives only a package name, so the browser handles the VIEW intent but
        // declares no Custom Tabs service.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(policy, browser);
        about.getView().findViewById(R.id.about_policy).performClick();
        // filterEquals compares action, data, type, component and categories but not extras, so
        // any extras the app adds do not matter here.
        assertTrue(policy.filterEquals(shadowOf(activity).getNextStartedActivity()));
        saveScreenshot(activity, "about");
    }
}
