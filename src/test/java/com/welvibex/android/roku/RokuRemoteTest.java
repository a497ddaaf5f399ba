package com.welvibex.android.roku;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import app.roku.RokuRemoteFragment;

/**
 * The remote button on the main screen opens the remote of the Roku that discovery found; its keys
 * and the letters typed into its search reach the Roku as ECP key presses.
 */
public class RokuRemoteTest extends RokuTestBase {

    @Test
    public void remoteSendsKeysAndTextToTheFoundRoku() {
        MainActivity activity = launchWithRoku();
        activity.binding.floatingButton.performClick();
        RokuRemoteFragment remote = waitForTop(activity, RokuRemoteFragment.class);
        TextView deviceName = activity.binding.toolbar.findViewById(R.id.roku_menu_name);
        assertEquals("Stand-in Player", deviceName.getText().toString());

        remote.getView().findViewById(R.id.home_button).performClick();
        remote.getView().findViewById(R.id.play_pause_button).performClick();
        View up = remote.getView().findViewById(R.id.dpad_up);
        long now = SystemClock.uptimeMillis();
        // The down and up events share a down time and are 50 ms apart at point (1, 1). For them
        // the Roku is expected to get keydown/Up and then keyup/Up.
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // All four requests are awaited together; rokuGot only checks that a request is in the
        // log, so their order is not checked.
        waitUntil("the keys on the Roku", () -> rokuGot("POST keypress/Home") && rokuGot("POST keypress/Play")
                && rokuGot("POST keydown/Up") && rokuGot("POST keyup/Up"));

        remote.getView().findViewById(R.id.keyboard_button).performClick();
        // The field is looked up in the toolbar by id and stays null until the keyboard button's
        // effect has shown.
        waitUntil("the search field", () -> activity.binding.toolbar.findViewById(R.id.text_input) != null);
        EditText search = activity.binding.toolbar.findViewById(R.id.text_input);
        // Appending "tv" should yield two key presses, Lit_t and Lit_v, one per letter.
        search.append("tv");
        waitUntil("the letters on the Roku", () -> rokuGot("POST keypress/Lit_t") && rokuGot("POST keypress/Lit_v"));
    }
}
