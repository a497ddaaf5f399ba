/*
 * Handles the linked-accounts API response. For each account of one fixed type, it marks the
 * stored user as checked and saves that account's user name, then starts the favorites sync. The
 * sync runs after both success and failure with refreshOnFailure passed through unchanged, so a
 * failed request does not block it.
 */
package app.ui2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.api.user.LinkedAccountsResponseCB;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.user.LinkedAccount;
import com.welvibex.android.model.user.LinkedAccounts;
import com.welvibex.android.model.user.User;
import com.welvibex.android.view.MainActivity;

import app.lib.task.ApiCallback;

public final class LinkedAccountsCallback extends ApiCallback {
    public final MainActivity activity;
    public final boolean refreshOnFailure;

    public LinkedAccountsCallback(MainActivity activity, boolean refreshOnFailure) {
        this.activity = activity;
        this.refreshOnFailure = refreshOnFailure;
    }

    @Override
    public final void onRequestSuccess(Object response) {
        final LinkedAccountsResponseCB resp = (LinkedAccountsResponseCB) response;
        final LinkedAccounts accounts = resp.getResponse();
        // A null payload skips the account update but still starts the sync.
        if (accounts != null) {
            for (LinkedAccount account
                    : accounts.getAccount()) {
                if (account.getType().equals("netflix")) {
                    // Each matching account saves the user again, so with two matches the last
                    // account's name is the one stored.
                    final UserStorage store = StorageHolder.INSTANCE;
                    final User user = store.getUser();
                    if (user != null) {
                        user.setNetflix_status("checked");
                        user.setNetflix_user_name(account.getUser().getName());
                        store.saveUser(user);
                    } else {
                        // A missing stored user is recorded as a non-fatal error, and that account
                        // is skipped.
                        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.recordException(new NullPointerException("Account data lost"));
                    }
                }
            }
        }
        MainActivity.syncFavorites(activity, refreshOnFailure);
    }

    @Override
    public final void onRequestFailure(Throwable failure) {
        MainActivity.syncFavorites(activity, refreshOnFailure);
    }
}
