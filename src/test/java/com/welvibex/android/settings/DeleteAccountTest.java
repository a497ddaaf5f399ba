/*
 * Signs in, opens the delete screen from settings, types the confirmation word and submits it with
 * the keyboard's Go action. The test waits until the app is signed out with the main tabs on top,
 * then checks that the server no longer has the user.
 */
package com.welvibex.android.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import app.settings2.AccountDeleteFragment;
import app.ui2.MainTabsFragment;

/** Typing the confirmation word on the delete screen removes the account on the server and signs out. */
public class DeleteAccountTest extends SettingsTestBase {

    @Test
    public void deleteRemovesTheAccountAndSignsOut() throws Exception {
        skipOnboarding();
        signIn();
        MainActivity activity = launchMainActivity().get();
        openSettings(activity).findPreference("account_delete").performClick();
        AccountDeleteFragment delete = waitForTop(activity, AccountDeleteFragment.class);

        EditText field = delete.getView().findViewById(R.id.delete_field);
        field.setText("delete");
        // setText alone does not submit; calling onEditorAction with IME_ACTION_GO stands in for
        // pressing the keyboard's Go key.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitUntil("the logged-out main screen", () -> !StorageHolder.INSTANCE.isLoggedIn()
                && activity.getBackStackFragment(0) instanceof MainTabsFragment);
        // Once the account is deleted, the server's lookup for this uid is expected to return
        // null.
        assertNull(server.read(accounts -> accounts.user(uid)));
        assertFalse(StorageHolder.INSTANCE.isLoggedIn());
    }
}
