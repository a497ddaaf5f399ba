/*
 * Passes a dialog's dismissal on to one of ten branches, picked by the actionType number set at
 * construction. The target is cast to the class that branch expects. Values 0 to 8 each have a
 * case, and any other value falls to the default. Branch 0 resets player state and then calls the
 * listener that MarkWatchedDialog stored. Branches 3, 4 and 6 drop a fragment's dialog field.
 * Branches 7, 8 and the default bring back the soft keyboard on an edit field while the fragment
 * is still attached and active.
 */
package app.ui2;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import app.appmanager.AppInfoFragment;
import app.appmanager.AppManagerFragment;
import app.binding.PanelSectionBinding;
import app.binding.ScreenBinding;
import app.intro.SaveFavoritesFragment;
import app.intro.SignInFragment;
import app.intro.SignupEmailFragment;
import app.settings2.AccountDeleteFragment;
import app.util.ViewUtils;
import com.bumptech.glide.e_2;
import com.welvibex.android.utils.RobotoEditTextView;

/**
 * One class serves many dialogs, so the pair of target and actionType must agree: a target of
 * another class makes the cast in the chosen branch throw ClassCastException.
 */
public final class DismissAction implements DialogInterface.OnDismissListener {
    /**
     * The object the chosen branch acts on, kept untyped so that one class can carry every target
     * type.
     */
    public final Object target;
    public final int actionType;

    public DismissAction(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        InputMethodManager inputMethodManager;
        // Example: an AppInfoFragment with actionType 3 has its dialog field cleared on dismiss,
        // while the same fragment with actionType 4 fails the cast to AppManagerFragment.
        switch (this.actionType) {
            case 0:
                MarkWatchedDialog markWatchedDialog = (MarkWatchedDialog) this.target;
                com.google.android.gms.iid.i_2 owner = markWatchedDialog.owner;
                if (owner != null) {
                    // The owner's o method gets hasNextVideo only when committed is still false;
                    // the PlayerFragment reset below runs either way.
                    if (!markWatchedDialog.committed) {
                        owner.o(markWatchedDialog.hasNextVideo);
                    }
                    // owner.c must hold a PlayerFragment; afterwards that fragment keeps no
                    // reference to this dialog and has showMwd false.
                    PlayerFragment playerFragment = (PlayerFragment) owner.c;
                    playerFragment.watchNextDialog = null;
                    playerFragment.showMwd = false;
                }
                // MarkWatchedDialog keeps the caller's listener in this field instead of handing
                // it to the platform, so it runs only here, after the player reset above.
                DialogInterface.OnDismissListener onDismissListener = markWatchedDialog.onDismissListener;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialogInterface);
                    return;
                }
                return;
            case 1:
                SubscribeFragment subscribeFragment = (SubscribeFragment) this.target;
                int zero = SubscribeFragment.ZERO;
                // The dismissal becomes a back press on the main activity's dispatcher, so
                // whatever back handling is registered there runs.
                subscribeFragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 2:
                PremiumWebViewClient premiumWebViewClient = (PremiumWebViewClient) this.target;
                premiumWebViewClient.activity.onDialogDismissed();
                return;
            case 3:
                AppInfoFragment appInfoFragment = (AppInfoFragment) this.target;
                e_2.p(appInfoFragment, "this$0");
                // The fragment stops holding the dismissed dialog; cases 4 and 6 do the same for
                // their own fragments.
                appInfoFragment.dialog = null;
                return;
            case 4:
                AppManagerFragment appManagerFragment = (AppManagerFragment) this.target;
                e_2.p(appManagerFragment, "this$0");
                appManagerFragment.dialog = null;
                return;
            case 5:
                ViewUtils viewUtils = (ViewUtils) this.target;
                e_2.p(viewUtils, "$listener");
                viewUtils.onDismiss();
                return;
            case 6:
                SaveFavoritesFragment saveFavoritesFragment = (SaveFavoritesFragment) this.target;
                int defaultState = SaveFavoritesFragment.DEFAULT_STATE;
                e_2.p(saveFavoritesFragment, "this$0");
                saveFavoritesFragment.dialog = null;
                return;
            case 7:
                SignInFragment signInFragment = (SignInFragment) this.target;
                int initialState = SignInFragment.INITIAL_STATE;
                e_2.p(signInFragment, "this$0");
                // The keyboard is requested only while the fragment is attached and active,
                // because the activity and binding are used next. Flag 0 passes no extra
                // showSoftInput options.
                if (signInFragment.isAttachedAndActive()) {
                    Activity activity = signInFragment.getMainActivity();
                    e_2.o(activity, "welvibexActivity");
                    inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                    // A null InputMethodManager ends the branch without showing the keyboard.
                    if (inputMethodManager != null) {
                        ScreenBinding screenBinding = signInFragment.binding;
                        e_2.m(screenBinding);
                        inputMethodManager.showSoftInput((RobotoEditTextView) screenBinding.container, 0);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                SignupEmailFragment signupEmailFragment = (SignupEmailFragment) this.target;
                int signupIdleState = SignupEmailFragment.STATE_IDLE;
                e_2.p(signupEmailFragment, "this$0");
                // Same steps as case 7, aimed at the RobotoEditTextView held as
                // binding.description.
                if (signupEmailFragment.isAttachedAndActive()) {
                    Activity activity2 = signupEmailFragment.getMainActivity();
                    e_2.o(activity2, "welvibexActivity");
                    inputMethodManager = (InputMethodManager) activity2.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        PanelSectionBinding panelSectionBinding = signupEmailFragment.binding;
                        e_2.m(panelSectionBinding);
                        inputMethodManager.showSoftInput((RobotoEditTextView) panelSectionBinding.description, 0);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Every actionType outside 0 to 8 lands here, so those values need an
                // AccountDeleteFragment target.
                AccountDeleteFragment accountDeleteFragment = (AccountDeleteFragment) this.target;
                int deleteIdleState = AccountDeleteFragment.STATE_IDLE;
                e_2.p(accountDeleteFragment, "this$0");
                // Same steps as case 7, aimed at the RobotoEditTextView held as
                // binding.panelContentUnavail.
                if (accountDeleteFragment.isAttachedAndActive()) {
                    Activity activity3 = accountDeleteFragment.getMainActivity();
                    e_2.o(activity3, "welvibexActivity");
                    inputMethodManager = (InputMethodManager) activity3.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        PanelSectionBinding panelSectionBinding2 = accountDeleteFragment.binding;
                        e_2.m(panelSectionBinding2);
                        inputMethodManager.showSoftInput((RobotoEditTextView) panelSectionBinding2.panelContentUnavail, 0);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
