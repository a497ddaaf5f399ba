package com.welvibex.android.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.intro.SignInFragment;

/**
 * Sign in from the user menu: a wrong password is refused with the server's reason, "forgot
 * password" has the server send a reset mail, and the right password (sent encrypted) logs in.
 */
public class SignInTest extends IntroTestBase {

    @Test
    public void signInWithEmail() throws Exception {
        createAccount("ann@example.com", "right-pass");
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        tapUserMenuItem(activity, activity.binding.sideDrawer.drawerSignIn);
        waitUntil("the sign-in screen", () -> activity.getBackStackFragment(0) instanceof SignInFragment);
        View form = activity.getBackStackFragment(0).getView();
        EditText email = form.findViewById(R.id.email);
        EditText password = form.findViewById(R.id.password);

        email.setText("ann@example.com");
        password.setText("wrong-pass");
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitUntil("the login error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(error).getMessage().toString().contains("wrong email or password"));
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(!StorageHolder.INSTANCE.isLoggedIn());

        form.findViewById(R.id.forgot_pass).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        reset.findViewById(R.id.send_email).performClick();
        waitUntil("the email-sent dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != error);
        assertEquals(activity.getString(R.string.email_sent), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(server.read(accounts -> accounts.passwordResets.containsKey("ann@example.com")));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The server keeps time zone 0 for a new account; this device is five hours behind, in a
        // zone whose daylight time (the month half a year from now) does not apply today.
        int daylightMonth = (Calendar.getInstance().get(Calendar.MONTH) + 6) % 12;
        TimeZone.setDefault(new SimpleTimeZone(-5 * 3600000, "GMT-05:00", daylightMonth, 1, 0, 0, (daylightMonth + 1) % 12, 1, 0, 0));
        password.setText("right-pass");
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitUntil("the login", () -> StorageHolder.INSTANCE.isLoggedIn());
        assertEquals("ann@example.com", StorageHolder.INSTANCE.getUser().getEmail());
        assertTrue(requested("user/login", "crypt=1"));
        waitUntil("the linked accounts and the time zone", () -> requested("user/linkedaccounts", null) && requested("user/attributes/edit", "time_zone=-5"));
    }
}
