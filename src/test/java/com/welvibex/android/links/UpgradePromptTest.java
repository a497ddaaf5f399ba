package com.welvibex.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvibex.android.view.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update prompt: when the server's app settings name a newer version than the installed 1.0,
 * the main screen offers the update, and its button opens the app's store page.
 */
public class UpgradePromptTest extends LinksTestBase {

    /** Serves the catalogue with upgradeDialogAppVersion 2.0 in its app settings. */
    @BeforeClass
    public static void serveNewerVersion() throws Exception {
        serveAppSetting("upgradeDialogAppVersion", "2.0");
    }

    @Test
    public void newerVersionOnServerOffersTheUpdate() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version", ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.welvibex.androidapp", store.getDataString());
        assertTrue(!prompt.isShowing());
    }
}
