package com.welvibex.android.settings;

import static org.robolectric.Shadows.shadowOf;


import com.welvibex.android.AppTestBase;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.user.User;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;
import com.welvibex.stub.server.Accounts;

import app.settings2.AccountSettingsFragment;

/** Settings tests start signed in with an account of the stand-in server and open the settings screen. */
abstract class SettingsTestBase extends AppTestBase {
    protected static String uid;

    /** Creates an account with an open session on the server and stores it in the app as signed in. */
    protected static void signIn() {
        String[] session = server.read(accounts -> {
            Accounts.User user = accounts.createUser(System.currentTimeMillis() / 1000);
            user.email = "viewer" + user.uid + "@example.com";
            return new String[] {user.uid, accounts.openSession(user), user.email};
        });
        uid = session[0];
        LocalPrefsHolder.instance.putPrefString("auth_cookie", "wvsid=" + session[1] + ";");
        User user = new User();
        user.setUid(uid);
        user.setEmail(session[2]);
        StorageHolder.INSTANCE.saveUser(user);
    }

    /** Starts the app and opens the settings screen from the drawer's settings item. */
    protected static AccountSettingsFragment openSettings(MainActivity activity) {
        waitUntil("the main screen", () -> activity.getBackStackFragment(0) != null);
        shadowOf(activity).clickMenuItem(R.id.action_user_menu);
        runFrames(activity, 1000);
        activity.binding.sideDrawer.settings.performClick();
        runFrames(activity, 1000);
        waitUntil("the settings screen", () -> activity.getBackStackFragment(0) instanceof AccountSettingsFragment
                && ((AccountSettingsFragment) activity.getBackStackFragment(0)).isReady()
                && ((AccountSettingsFragment) activity.getBackStackFragment(0)).accountsCategory.getPreferenceCount() > 0);
        runFrames(activity, 300);
        return (AccountSettingsFragment) activity.getBackStackFragment(0);
    }

}
