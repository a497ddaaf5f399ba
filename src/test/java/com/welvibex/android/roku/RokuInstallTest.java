package com.welvibex.android.roku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.roku.RokuRemoteFragment;
import app.ui.listeners.MovieDetailFragment;
import app.ui2.SubscribeFragment;

/**
 * A source whose channel the Roku lacks: its sign-up page offers the channel; getting it opens
 * the channel in the Roku's store and asks to add it, and adding it confirms on the Roku and
 * opens the remote.
 */
public class RokuInstallTest extends RokuTestBase {

    @Test
    public void missingChannelIsOfferedForInstall() throws Exception {
        MainActivity activity = launchWithRoku();
        MovieDetailFragment detail = openMovieOn(activity, 60L);
        sourceRow(detail, 60L).performClick();
        chooseDevice("Stand-in Player");

        SubscribeFragment page = waitForTop(activity, SubscribeFragment.class);
        TextView getChannel = (TextView) page.binding.title;
        assertEquals("Get the Roku Channel to Watch", getChannel.getText().toString());
        getChannel.performClick();
        // The dialog is read only once it is showing and has its positive button, so the cast and
        // the getButton call below cannot meet a dialog that is half built or left over from
        // earlier.
        waitUntil("the install question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The launch and the Backspace are asserted without waiting, so both must already be in
        // the server log by the time the question shows.
        assertTrue(server.rokuLaunches().contains("11?contentid=7060"));
        assertTrue(rokuGot("POST keypress/Backspace"));
        TextView message = question.findViewById(android.R.id.message);
        // The expected text comes from the formatted resource string, so only the inserted channel
        // name is pinned here, not the wording.
        assertEquals(activity.getString(R.string.roku_dialog_install_app_message, "Kestrel Plus"), message.getText().toString());

        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTop(activity, RokuRemoteFragment.class);
        // Select may arrive after the remote opens, so it is waited for rather than asserted.
        waitUntil("Select on the Roku", () -> rokuGot("POST keypress/Select"));
    }
}
