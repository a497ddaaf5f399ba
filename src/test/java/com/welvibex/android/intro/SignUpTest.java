/*
 * Drives sign-up from the side drawer through to a logged-in main screen. The drawer's email
 * sign-up item brings up the form, and the terms button starts the terms activity. Submitting
 * email and password from the keyboard creates the account on the stub server and logs it in. The
 * test then skips the remaining intro step and checks that the reopened drawer hides its
 * logged-out section.
 */
package com.welvibex.android.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.ViewTermsDialogActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import androidx.core.view.GravityCompat;

import app.intro.GetStartedFragment;
import app.intro.SignupEmailFragment;
import app.ui2.MainTabsFragment;

/** Sign up from the user menu: the terms link opens the terms; a new account is made and logged in. */
public class SignUpTest extends IntroTestBase {

    @Test
    public void newAccountSignsUpAndIsLoggedIn() {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        tapUserMenuItem(activity, activity.binding.sideDrawer.drawerSignupEmail);
        waitUntil("the sign-up screen", () -> activity.getBackStackFragment(0) instanceof SignupEmailFragment);
        // The form view is read only after the sign-up fragment is on top, so the lookups below
        // find its fields and not another screen's.
        View form = activity.getBackStackFragment(0).getView();

        form.findViewById(R.id.terms_btn).performClick();
        // getNextStartedActivity hands back the intent the click started without launching it, so
        // only its target class is compared.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewTermsDialogActivity.class.getName(), terms.getComponent().getClassName());

        ((EditText) form.findViewById(R.id.email)).setText("new@example.com");
        EditText password = form.findViewById(R.id.password);
        password.setText("new-pass");
        // IME_ACTION_GO on the password field submits the form as the keyboard's Go key would; no
        // submit button is clicked.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitUntil("the login", () -> StorageHolder.INSTANCE.isLoggedIn());
        assertNotNull(server.read(accounts -> accounts.findByEmail("new@example.com")));
        // The request log holds the email form-encoded, so "@" appears as "%40". Both the sign-up
        // request and the login that follows must have carried it.
        assertTrue(requested("user/signup", "new%40example.com") && requested("user/login", "new%40example.com"));
        // The tour goes on at its "get notified" step; skipping it reloads the main screen.
        waitUntil("the get-notified step", () -> activity.getBackStackFragment(0) instanceof GetStartedFragment);
        shadowOf(activity).clickMenuItem(R.id.intro_skip);
        waitUntil("the main tabs", () -> activity.getBackStackFragment(0) instanceof MainTabsFragment);
        shadowOf(activity).clickMenuItem(R.id.action_user_menu);
        // Running 1000 ms of frames lets the drawer finish opening before isDrawerOpen is checked
        // on the END edge.
        runFrames(activity, 1000);
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.END));
        // A GONE logged-out section shows the drawer now reflects the new login.
        assertEquals(View.GONE, activity.binding.sideDrawer.loggedOutSection.getVisibility());
    }
}
