/*
 * Handles the keyboard action key for five different fragments from one listener, with the int
 * mode fixed at construction choosing both the branch and the fragment type the owner is cast to.
 * Modes 0 and 1 check two form fields and then start loginWithEmail or signUpWithEmail. Mode 2
 * drives a Roku remote, mode 3 reruns a search at once, and mode 4 confirms deleteAccount. Any
 * other mode stops editing in the add-favorites search box. The boolean returned tells the
 * TextView whether the action was consumed; false lets its default editor action run as well.
 */
package app.intro;

import android.app.Activity;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.google.android.material.textfield.TextInputLayout;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.utils.RobotoEditTextView;
import com.welvibex.android.viewmodel.intro.AuthViewModel;
import com.welvibex.androidapp.R;

import app.binding.PanelSectionBinding;
import app.binding.ScreenBinding;
import app.favorites.ui.AddFavoritesFragment;
import app.lib.call.ApiCall;
import app.roku.RokuRemoteFragment;
import app.settings2.AccountDeleteFragment;
import app.ui2.BaseAdFragment;

import kotlinx.coroutines.Job;

import search.SearchFragment;

/**
 * Each instance is tied to one owner; the owner must be the fragment type its mode expects, or the
 * cast in onEditorAction throws ClassCastException.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * 0 sign-in form, 1 sign-up form, 2 Roku remote, 3 search, 4 account deletion, any other value
     * add-favorites.
     */
    public final int mode;
    public final BaseAdFragment owner;

    public EditorActionListener(BaseAdFragment baseAdFragment, int mode) {
        this.mode = mode;
        this.owner = baseAdFragment;
    }

    /**
     * For modes 0, 1 and 4, action id 2 (IME_ACTION_GO) or 0 (IME_ACTION_UNSPECIFIED, the id a
     * hardware Enter reports) counts as submit. The work runs on the key-down, or when no KeyEvent
     * is passed. The matching key-up (action 1) is consumed with no work, so one Enter press
     * submits once rather than twice.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int mode = this.mode;
        BaseAdFragment baseAdFragment = this.owner;
        boolean z = false;
        // Stays true only for the key-up case that skips the block below; on every other path of
        // modes 0 and 1 it is overwritten with z.
        boolean handled = true;
        switch (mode) {
            case 0:
                SignInFragment signInFragment = (SignInFragment) baseAdFragment;
                int signInState = SignInFragment.INITIAL_STATE;
                e_2.p(signInFragment, "this$0");
                // A key-up of the done action is consumed without further work
                if ((2 != actionId && actionId != 0) || !(keyEvent != null && keyEvent.getAction() == 1)) {
                    // Any other action id leaves z false, so the editor handles it as usual.
                    if ((2 == actionId || actionId == 0) && (keyEvent == null || keyEvent.getAction() == 0)) {
                        ScreenBinding screenBinding = signInFragment.binding;
                        e_2.m(screenBinding);
                        RobotoEditTextView robotoEditTextView = (RobotoEditTextView) screenBinding.subtitle;
                        ScreenBinding screenBinding2 = signInFragment.binding;
                        e_2.m(screenBinding2);
                        // The two fields are checked in order: the subtitle field with the caption
                        // layout through c_2.w, then the container field with the group layout
                        // through c_2.x. If the first result is false the second call is never
                        // made and no login starts, yet the press still counts as handled.
                        if (c_2.w(robotoEditTextView, (TextInputLayout) screenBinding2.caption)) {
                            ScreenBinding screenBinding3 = signInFragment.binding;
                            e_2.m(screenBinding3);
                            RobotoEditTextView robotoEditTextView2 = (RobotoEditTextView) screenBinding3.container;
                            ScreenBinding screenBinding4 = signInFragment.binding;
                            e_2.m(screenBinding4);
                            if (c_2.x(robotoEditTextView2, (TextInputLayout) screenBinding4.group)) {
                                Activity welvibexActivity = signInFragment.getMainActivity();
                                e_2.o(welvibexActivity, "welvibexActivity");
                                InputMethodManager inputMethodManager = (InputMethodManager) welvibexActivity.getSystemService("input_method");
                                if (inputMethodManager != null) {
                                    ScreenBinding screenBinding5 = signInFragment.binding;
                                    e_2.m(screenBinding5);
                                    // The keyboard is hidden using the container field's window
                                    // token. If there is no InputMethodManager, this step is
                                    // skipped.
                                    inputMethodManager.hideSoftInputFromWindow(((RobotoEditTextView) screenBinding5.container).getWindowToken(), 0);
                                }
                                ScreenBinding screenBinding6 = signInFragment.binding;
                                e_2.m(screenBinding6);
                                // Text is read after the keyboard is hidden; the subtitle field is
                                // passed as the email and the container field as the password.
                                Editable text = ((RobotoEditTextView) screenBinding6.subtitle).getText();
                                e_2.m(text);
                                ScreenBinding screenBinding7 = signInFragment.binding;
                                e_2.m(screenBinding7);
                                Editable text2 = ((RobotoEditTextView) screenBinding7.container).getText();
                                e_2.m(text2);
                                String email = text.toString();
                                String password = text2.toString();
                                // Only one login runs at a time: while the stored authJob is still
                                // active, a repeated press is ignored and the new text is dropped.
                                // A null or finished job lets a new login start.
                                Job job = signInFragment.authJob;
                                boolean jobActive = false;
                                if (job != null && job.isActive()) {
                                    jobActive = true;
                                }
                                if (!jobActive) {
                                    // The status message is set first, and the Job returned by
                                    // loginWithEmail is stored in authJob, which is what the
                                    // active check above reads on the next press.
                                    signInFragment.setStatusMessage(R.string.login_progress_signing_in, true);
                                    signInFragment.authJob = signInFragment.getAuthViewModel().loginWithEmail(email, password);
                                }
                            }
                        }
                        // Set for every submit press, even when a check failed or a login was
                        // already running, so the editor's default action does not also run.
                        z = true;
                    }
                    handled = z;
                }
                return handled;
            case 1:
                SignupEmailFragment signupEmailFragment = (SignupEmailFragment) baseAdFragment;
                int signupState = SignupEmailFragment.STATE_IDLE;
                e_2.p(signupEmailFragment, "this$0");
                // Uses the same action-id and key-event filter as mode 0. On the sign-up binding,
                // description goes through c_2.w with panelContentUnavail, then sourceInfoIcon
                // goes through c_2.x with sourcesPanels.
                if ((2 != actionId && actionId != 0) || !(keyEvent != null && keyEvent.getAction() == 1)) {
                    if ((2 == actionId || actionId == 0) && (keyEvent == null || keyEvent.getAction() == 0)) {
                        PanelSectionBinding panelSectionBinding = signupEmailFragment.binding;
                        e_2.m(panelSectionBinding);
                        RobotoEditTextView robotoEditTextView3 = (RobotoEditTextView) panelSectionBinding.description;
                        PanelSectionBinding panelSectionBinding2 = signupEmailFragment.binding;
                        e_2.m(panelSectionBinding2);
                        if (c_2.w(robotoEditTextView3, (TextInputLayout) panelSectionBinding2.panelContentUnavail)) {
                            PanelSectionBinding panelSectionBinding3 = signupEmailFragment.binding;
                            e_2.m(panelSectionBinding3);
                            RobotoEditTextView robotoEditTextView4 = (RobotoEditTextView) panelSectionBinding3.sourceInfoIcon;
                            PanelSectionBinding panelSectionBinding4 = signupEmailFragment.binding;
                            e_2.m(panelSectionBinding4);
                            if (c_2.x(robotoEditTextView4, (TextInputLayout) panelSectionBinding4.sourcesPanels)) {
                                Activity welvibexActivity2 = signupEmailFragment.getMainActivity();
                                e_2.o(welvibexActivity2, "welvibexActivity");
                                InputMethodManager inputMethodManager2 = (InputMethodManager) welvibexActivity2.getSystemService("input_method");
                                if (inputMethodManager2 != null) {
                                    PanelSectionBinding panelSectionBinding5 = signupEmailFragment.binding;
                                    e_2.m(panelSectionBinding5);
                                    // The keyboard is hidden before the job and login checks, so
                                    // it closes even when no sign-up starts.
                                    inputMethodManager2.hideSoftInputFromWindow(((RobotoEditTextView) panelSectionBinding5.sourceInfoIcon).getWindowToken(), 0);
                                }
                                Job job2 = signupEmailFragment.job;
                                boolean jobActive = false;
                                if (job2 != null && job2.isActive()) {
                                    jobActive = true;
                                }
                                // Sign-up starts only when no job is active and no user is logged
                                // in. setState(PROGRESS) runs before the fields are read and
                                // signUpWithEmail is called.
                                if (!jobActive && !StorageHolder.INSTANCE.isLoggedIn()) {
                                    signupEmailFragment.setState(SignupEmailFragment.State.PROGRESS);
                                    PanelSectionBinding panelSectionBinding6 = signupEmailFragment.binding;
                                    e_2.m(panelSectionBinding6);
                                    // String.valueOf turns a null getText() into the text null
                                    // instead of throwing a NullPointerException.
                                    String email = String.valueOf(((RobotoEditTextView) panelSectionBinding6.description).getText());
                                    PanelSectionBinding panelSectionBinding7 = signupEmailFragment.binding;
                                    e_2.m(panelSectionBinding7);
                                    String password = String.valueOf(((RobotoEditTextView) panelSectionBinding7.sourceInfoIcon).getText());
                                    signupEmailFragment.getViewModel().signUpWithEmail(email, password);
                                }
                            }
                        }
                        // As in mode 0, every submit press is consumed, whether or not sign-up
                        // started.
                        z = true;
                    }
                    handled = z;
                }
                return handled;
            case 2:
                // Only action 6 (IME_ACTION_DONE) does anything here: search is collapsed, then
                // remote button 14 is pressed. This branch returns false in every case, so the
                // TextView still runs its own default action afterwards.
                RokuRemoteFragment rokuRemoteFragment = (RokuRemoteFragment) baseAdFragment;
                int rokuFlags = RokuRemoteFragment.defaultFlags;
                if (actionId == 6) {
                    rokuRemoteFragment.collapseSearch(false);
                    rokuRemoteFragment.pressRemoteButton(14);
                } else {
                    rokuRemoteFragment.getClass();
                }
                return false;
            case 3:
                SearchFragment searchFragment = (SearchFragment) baseAdFragment;
                int searchIndex = SearchFragment.DEFAULT_INDEX;
                // Action 3 (IME_ACTION_SEARCH) is always reported as handled. The search only
                // reruns when the fragment is attached and active and the event's view is the one
                // in toolbarBinding.g.
                if (actionId == 3) {
                    if (searchFragment.isAttachedAndActive() && textView == (RobotoEditTextView) searchFragment.toolbarBinding.g) {
                        // Any search call still in flight is cancelled and cleared before a new
                        // one is triggered.
                        ApiCall apiCall = searchFragment.searchCall;
                        if (apiCall != null) {
                            apiCall.cancel();
                        }
                        searchFragment.searchCall = null;
                        // Removing pending callbacks first drops a delayed post of
                        // connectionListener, such as the 750 ms one that SearchTextWatcher mode 3
                        // queues. Posting it again with no delay makes the search run once, now,
                        // instead of twice.
                        Application.instance.removeCallbacks(searchFragment.connectionListener);
                        Application.instance.post(searchFragment.connectionListener);
                    }
                    z = true;
                } else {
                    searchFragment.getClass();
                }
                return z;
            case 4:
                AccountDeleteFragment accountDeleteFragment = (AccountDeleteFragment) baseAdFragment;
                int deleteState = AccountDeleteFragment.STATE_IDLE;
                e_2.p(accountDeleteFragment, "this$0");
                // While the fragment is not attached and active nothing is consumed, and z stays
                // false.
                if (accountDeleteFragment.isAttachedAndActive()) {
                    // A key-up of GO or unspecified skips straight to the true return. Any other
                    // action, or a KeyEvent that is not a key-down, returns false at once.
                    if ((2 != actionId && actionId != 0) || !(keyEvent != null && keyEvent.getAction() == 1)) {
                        if ((2 != actionId && actionId != 0) || (keyEvent != null && keyEvent.getAction() != 0)) {
                            return z;
                        }
                        PanelSectionBinding panelSectionBinding8 = accountDeleteFragment.binding;
                        e_2.m(panelSectionBinding8);
                        // Deletion goes ahead only when the typed text equals, ignoring case,
                        // R.string.delete_hint. Otherwise the header layout shows the confirmation
                        // error and nothing is sent.
                        if (String.valueOf(((RobotoEditTextView) panelSectionBinding8.panelContentUnavail).getText()).equalsIgnoreCase(accountDeleteFragment.getString(R.string.delete_hint))) {
                            PanelSectionBinding panelSectionBinding9 = accountDeleteFragment.binding;
                            e_2.m(panelSectionBinding9);
                            ((TextInputLayout) panelSectionBinding9.panelHeader).setError(null);
                            Activity welvibexActivity3 = accountDeleteFragment.getMainActivity();
                            e_2.o(welvibexActivity3, "welvibexActivity");
                            accountDeleteFragment.updateProgressVisibility(2);
                            InputMethodManager inputMethodManager3 = (InputMethodManager) welvibexActivity3.getSystemService("input_method");
                            if (inputMethodManager3 != null) {
                                PanelSectionBinding panelSectionBinding10 = accountDeleteFragment.binding;
                                e_2.m(panelSectionBinding10);
                                inputMethodManager3.hideSoftInputFromWindow(((RobotoEditTextView) panelSectionBinding10.panelContentUnavail).getWindowToken(), 0);
                            }
                            ((AuthViewModel) accountDeleteFragment.viewModel.getValue()).deleteAccount();
                        } else {
                            PanelSectionBinding panelSectionBinding11 = accountDeleteFragment.binding;
                            e_2.m(panelSectionBinding11);
                            ((TextInputLayout) panelSectionBinding11.panelHeader).setError(accountDeleteFragment.getString(R.string.delete_confirmation_error));
                        }
                    }
                    // Reached after a match, after a mismatch and on the key-up pass, so all of
                    // these presses are consumed.
                    z = true;
                }
                return z;
            default:
                // Any mode outside 0 to 4 lands here, so the owner must be an
                // AddFavoritesFragment.
                AddFavoritesFragment addFavoritesFragment = (AddFavoritesFragment) baseAdFragment;
                int favoritesFlag = AddFavoritesFragment.defaultFlag;
                e_2.p(addFavoritesFragment, "this$0");
                com.google.android.datatransport.runtime.scheduling.persistence.a_2 toolbarBinding = addFavoritesFragment.toolbarBinding;
                // toolbarBinding can be null here and is checked before use. A missing binding, an
                // inactive fragment or any action other than 3 (IME_ACTION_SEARCH) leaves the
                // event unconsumed.
                if (!addFavoritesFragment.isAttachedAndActive() || toolbarBinding == null || actionId != 3) {
                    return false;
                }
                RobotoEditTextView robotoEditTextView5 = (RobotoEditTextView) toolbarBinding.e;
                // Only the view held in toolbarBinding.e loses its cursor and focusability. A
                // search action from any other view is still consumed but changes nothing.
                if (textView == robotoEditTextView5) {
                    e_2.o(robotoEditTextView5, "toolbarBinding.searchInput");
                    robotoEditTextView5.setCursorVisible(false);
                    robotoEditTextView5.setFocusable(false);
                    robotoEditTextView5.setFocusableInTouchMode(false);
                }
                return true;
        }
    }
}
