package com.welvibex.android.roku;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.net.ServerSocket;

import app.roku.RokuRemoteFragment;

/**
 * The Roku used last no longer answers: a key on its remote brings the missing-device dialog;
 * stopping the search turns the remote to the Roku that discovery found, which gets the next key.
 */
public class RokuMissingDeviceTest extends RokuTestBase {

    @Test
    public void remoteTellsWhenTheLastRokuIsGone() throws Exception {
        int closedPort;
        // Binding to port 0 makes the system pick a free port; closing the socket when the try
        // block ends leaves that port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // All three preferences are written before launch, so the app starts with this Roku as the
        // active one.
        LocalPrefsHolder.instance.putPrefString("current_active_roku_id", "GONE1");
        LocalPrefsHolder.instance.putPrefString("current_active_roku_name", "Bedroom Roku");
        LocalPrefsHolder.instance.putPrefString("current_active_roku_location", "http://127.0.0.1:" + closedPort + "/");
        MainActivity activity = launchWithRoku();
        activity.binding.floatingButton.performClick();
        RokuRemoteFragment remote = waitForTop(activity, RokuRemoteFragment.class);

        remote.getView().findViewById(R.id.home_button).performClick();
        waitUntil("the missing-device dialog", () -> remote.discoveryDialog != null && remote.discoveryDialog.isShowing());
        TextView message = remote.discoveryDialog.findViewById(R.id.message);
        assertEquals(activity.getString(R.string.roku_missing_dialog_text, "Bedroom Roku"), message.getText().toString());

        remote.discoveryDialog.findViewById(R.id.cancel_button).performClick();
        // The fragment sets its dialog field back to null when the search stops, so waiting for
        // null confirms that step happened, not just that the dialog was hidden.
        waitUntil("the search stopped", () -> remote.discoveryDialog == null);
        TextView deviceName = activity.binding.toolbar.findViewById(R.id.roku_menu_name);
        assertEquals("Stand-in Player", deviceName.getText().toString());
        remote.getView().findViewById(R.id.home_button).performClick();
        waitUntil("Home on the found Roku", () -> rokuGot("POST keypress/Home"));
    }
}
