/*
 * Seeds the rate prompt's SharedPreferences so that the fourth and fifth launches can be told
 * apart, then launches MainActivity twice. The first launch must only be counted. The second shows
 * the intro dialog, whose positive button leads to the rating dialog. That dialog's positive
 * button starts the store page and records the click.
 */
package com.welvibex.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.view.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rate prompt: for a user with enough events whose first launch was days ago, it shows on the
 * launch the appirator integers name (the fifth) and not before; "Rate it now" leads to the
 * rating dialog, whose rate button opens the app's store page and stops further prompts.
 */
public class RatePromptTest extends LinksTestBase {

    @Test
    public void ratePromptShowsOnTheFifthLaunchAndOpensTheStore() throws Exception {
        skipOnboarding();
        // Ten events are counted first, so only the launch count decides whether the prompt shows.
        for (int i = 0; i < 10; i++) LocalPrefsHolder.instance.incrementQeventsCount();
        SharedPreferences rate = RuntimeEnvironment.getApplication().getSharedPreferences("com.welvibex.androidapp.appirater", 0);
        // A launch_count of 3 makes the next launch the fourth. The first-launch date is 4 * 24 *
        // 3600 * 1000 = 345,600,000 ms back, four days; the trailing L keeps the product in long
        // arithmetic.
        rate.edit().putInt("versioncode", 1).putLong("launch_count", 3)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();

        MainActivity fourth = launchMainActivity().get();
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog and a count of 4 show that this launch was counted but not prompted.
        assertEquals(4, rate.getLong("launch_count", 0));
        fourth.finish();

        MainActivity fifth = launchMainActivity().get();
        AlertDialog intro = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals("Rate the app", ((TextView) intro.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        intro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work the click posted, so the rating dialog exists before it is read.
        idle();

        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        // Comparing against intro rules out reading the first dialog a second time.
        assertTrue(rating != intro && rating.isShowing());
        assertEquals("Rate " + fifth.getString(com.welvibex.androidapp.R.string.appirator_app_title),
                rating.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(fifth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welvibex.androidapp", store.getDataString());
        // rateclicked set in the same preferences is what holds back later prompts.
        assertTrue(rate.getBoolean("rateclicked", false));
        assertFalse(rating.isShowing());
    }
}
