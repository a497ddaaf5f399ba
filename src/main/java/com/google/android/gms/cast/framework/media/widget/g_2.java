/*
 * Routes the three outcomes of a Facebook login back to the screen that started it: d on success,
 * b on cancel and c on failure. In each method, kind picks both the cast of target and the
 * reaction, so a target must be created with its matching kind or the cast fails. A kind outside 0
 * to 4 throws IllegalStateException in all three methods. After a cancel or a failure, the sign-in
 * screens (kinds 1 and 3) return to state 1, and a failure also shows an error dialog through the
 * screen's activity.
 */
package com.google.android.gms.cast.framework.media.widget;

import android.app.Dialog;

import com.welvibex.android.view.MainActivity;

import app.ads2.InstanceIdHolder;
import app.config.DataManager;
import app.intro.NorsaBexFragment;
import app.intro.SaveFavoritesFragment;
import app.intro.SignInFragment;
import app.settings2.AccountSettingsFragment;
import app.util.DialogBuilderFactory;
import tasks.SpecialTaskCallback;

/**
 * The receiver of a Facebook login started from the target; kind names the target: 0 the main
 * activity's drawer, 1 the NorsaBex screen, 2 the save-favorites screen, 3 the sign-in screen, 4
 * the account settings.
 */
public final class g_2 implements SpecialTaskCallback {
    /**
     * Stored untyped: each callback casts it by kind, so the same instance serves every outcome of
     * one login.
     */
    private final Object target;
    private final int kind;

    public g_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The login succeeded; newUser tells whether the account was just created. */
    @Override
    public void d(boolean newUser) {
        // Kinds 1, 2 and 4 act only while their screen is still attached or added, because the
        // login can finish after the user has left it. Kinds 0 and 3 act at once.
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                activity.updateDrawerLoginState();
                activity.reloadAfterLogin(false);
                break;
            }
            case 1: {
                // Signed in now: the screen saves the pending changes for the user.
                NorsaBexFragment fragment = (NorsaBexFragment) target;
                // Set before attach2, and even when the screen is inactive, so the flag is already
                // in place whenever the screen continues.
                fragment.newUser = newUser;
                if (fragment.isAttachedAndActive()) {
                    fragment.attach2(fragment.getMainActivity());
                }
                break;
            }
            case 2: {
                SaveFavoritesFragment fragment = (SaveFavoritesFragment) target;
                if (fragment.isAttachedAndActive()) {
                    fragment.saveFavorites();
                }
                break;
            }
            case 3:
                ((SignInFragment) target).finishIntroStep();
                break;
            case 4: {
                AccountSettingsFragment fragment = (AccountSettingsFragment) target;
                if (fragment.isAdded()) {
                    // Account preferences are rebuilt from the A/B test settings held by
                    // DataManager.
                    fragment.updateAccountPreferences(DataManager.getInstance().abTestSettings);
                }
                break;
            }
            default:
                throw new IllegalStateException("No login receiver for kind " + kind);
        }
    }

    /** The login was cancelled: the screen goes back to waiting for the user. */
    @Override
    public void b() {
        // A cancel shows no message. The drawer is refreshed, the sign-in screens go back to state
        // 1, and kinds 2 and 4 only close their progress indicator.
        switch (kind) {
            case 0:
                ((MainActivity) target).updateDrawerLoginState();
                break;
            case 1:
                ((NorsaBexFragment) target).setState(1);
                break;
            case 2:
                ((SaveFavoritesFragment) target).getMainActivity().dismissProgress();
                break;
            case 4:
                ((AccountSettingsFragment) target).getMainActivity().dismissProgress();
                break;
            case 3:
                ((SignInFragment) target).setState(1);
                break;
            default:
                throw new IllegalStateException("No login receiver for kind " + kind);
        }
    }

    /** The login failed: the screen goes back to waiting and the error is shown. */
    @Override
    public void c(Throwable error) {
        MainActivity activity;
        // Each case leaves behind the activity for the error dialog; kind 0 uses the target
        // itself. The default branch throws, so activity is always assigned past the switch.
        switch (kind) {
            case 0:
                activity = (MainActivity) target;
                activity.updateDrawerLoginState();
                break;
            case 1:
                ((NorsaBexFragment) target).setState(1);
                activity = ((NorsaBexFragment) target).getMainActivity();
                break;
            case 2:
                activity = ((SaveFavoritesFragment) target).getMainActivity();
                break;
            case 3:
                ((SignInFragment) target).setState(1);
                activity = ((SignInFragment) target).getMainActivity();
                break;
            case 4:
                activity = ((AccountSettingsFragment) target).getMainActivity();
                break;
            default:
                throw new IllegalStateException("No login receiver for kind " + kind);
        }
        // Without an activity, for example when getMainActivity returned null, the error is
        // dropped silently.
        if (activity != null) {
            Dialog dialog = DialogBuilderFactory.createErrorDialogFor(activity, error);
            // Registered with target as owner and no dismiss listener before it is shown.
            InstanceIdHolder.instance.bindDialog(dialog, target, null);
            dialog.show();
        }
    }
}
