/*
 * Reacts to edits in five kinds of text field through one TextWatcher; its mode, fixed at
 * construction, picks the owner fragment type and the branch. Modes 0 and 1 clear the first form
 * field's error once that field is emptied. Mode 2 keeps a Roku search box from ever being fully
 * empty, and its onTextChanged sends each typed or deleted character to the device. Mode 3
 * debounces a search by posting connectionListener again 750 ms after the latest edit. Any other
 * mode restarts or clears the add-favorites search.
 */
package app.intro;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.model.roku.RokuDevice;
import com.welvibex.android.model.search.SearchPattern;
import com.welvibex.android.view.roku.RokuSearchEditTextView;
import com.welvibex.androidapp.R;

import app.binding.PanelSectionBinding;
import app.binding.ScreenBinding;
import app.data.cache.FlagStore;
import app.favorites.ui.AddFavoritesFragment;
import app.lib.call.ApiCall;
import app.roku.RokuRemoteFragment;
import app.ui2.BaseAdFragment;

import kotlinx.coroutines.Job;

import java.util.concurrent.CancellationException;

import search.SearchFragment;

import java.net.URLEncoder;

import com.welvibex.android.data.storage.StorageHolder;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    /**
     * Cast in each callback to the fragment type the mode expects; an owner of the wrong type
     * throws ClassCastException.
     */
    public final BaseAdFragment owner;

    public SearchTextWatcher(BaseAdFragment baseAdFragment, int mode) {
        this.mode = mode;
        this.owner = baseAdFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
        BaseAdFragment baseAdFragment = this.owner;
        // matches starts true and its meaning differs per branch. Modes 0 and 1 set it false for
        // non-empty text, so there it means empty. The default mode sets it false for empty text,
        // so there it means non-empty.
        boolean matches = true;
        // 0 is View.VISIBLE; mode 2 changes it to 4 (View.INVISIBLE).
        int visibility = 0;
        switch (mode) {
            case 0:
                e_2.p(editable, "s");
                if (editable.length() != 0) {
                    matches = false;
                }
                // Only an emptied field clears the caption error; while text is being typed, any
                // current error stays shown.
                if (matches) {
                    ScreenBinding screenBinding = ((SignInFragment) baseAdFragment).binding;
                    e_2.m(screenBinding);
                    ((TextInputLayout) screenBinding.caption).setError(null);
                    return;
                }
                return;
            case 1:
                e_2.p(editable, "s");
                if (editable.length() != 0) {
                    matches = false;
                }
                if (matches) {
                    PanelSectionBinding panelSectionBinding = ((SignupEmailFragment) baseAdFragment).binding;
                    e_2.m(panelSectionBinding);
                    ((TextInputLayout) panelSectionBinding.panelContentUnavail).setError(null);
                    return;
                }
                return;
            case 2:
                RokuRemoteFragment rokuRemoteFragment = (RokuRemoteFragment) baseAdFragment;
                if (rokuRemoteFragment.isAttachedAndActive()) {
                    // A single space is put back whenever the box is emptied, with the cursor
                    // after it, so a further backspace still changes the text and reaches
                    // onTextChanged. onTextChanged skips this lone space at position 0, so it is
                    // never sent to the device.
                    if (editable.toString().isEmpty()) {
                        ((RokuSearchEditTextView) rokuRemoteFragment.keyboardToolbarBinding.sourcesPanels).setText(" ");
                        ((RokuSearchEditTextView) rokuRemoteFragment.keyboardToolbarBinding.sourcesPanels).setSelection(1);
                    }
                    Editable text = ((RokuSearchEditTextView) rokuRemoteFragment.keyboardToolbarBinding.sourcesPanels).getText();
                    // A null getText() is treated the same as the placeholder space.
                    String currentText = text != null ? text.toString() : " ";
                    ImageView view = (ImageView) rokuRemoteFragment.keyboardToolbarBinding.panelContentUnavail;
                    // The ImageView in panelContentUnavail is made invisible, keeping its layout
                    // space, when only the placeholder remains, and is visible otherwise.
                    if (currentText.equals(" ")) {
                        visibility = 4;
                    }
                    view.setVisibility(visibility);
                    return;
                }
                return;
            case 3:
                SearchFragment searchFragment = (SearchFragment) baseAdFragment;
                if (searchFragment.isAttachedAndActive()) {
                    // Null or empty text, or text whose SearchPattern cleaned form is empty,
                    // resets the search instead of querying.
                    if (editable == null || editable.length() == 0) {
                        searchFragment.resetSearch(searchFragment.getMainActivity());
                    } else if (new SearchPattern(editable.toString()).getCleanedText().length() == 0) {
                        searchFragment.resetSearch(searchFragment.getMainActivity());
                    } else {
                        // For real text, suggestions are shown, any running call is cancelled, and
                        // connectionListener is posted 750 ms ahead after its previous post is
                        // removed. Steady typing therefore keeps pushing the search back, and it
                        // only runs after a 750 ms pause.
                        searchFragment.showSuggestions(searchFragment.getMainActivity(), false);
                        ApiCall apiCall = searchFragment.searchCall;
                        if (apiCall != null) {
                            apiCall.cancel();
                        }
                        searchFragment.searchCall = null;
                        Application.instance.removeCallbacks(searchFragment.connectionListener);
                        Application.instance.postDelayed(searchFragment.connectionListener, 750L);
                    }
                    return;
                }
                return;
            default:
                e_2.p(editable, "s");
                AddFavoritesFragment addFavoritesFragment = (AddFavoritesFragment) baseAdFragment;
                if (addFavoritesFragment.isAttachedAndActive()) {
                    // The previous search job is cancelled on every edit, before deciding whether
                    // to start a new one, so searchJob holds at most one job.
                    Job job = addFavoritesFragment.searchJob;
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    addFavoritesFragment.searchJob = null;
                    if (editable.length() <= 0) {
                        matches = false;
                    }
                    if (matches) {
                        // A search starts when the user is logged out, or when logged in and
                        // FlagStore reports enabled. A logged-in user with the flag off gets no
                        // new search, and the old job has already been cancelled.
                        if (!StorageHolder.INSTANCE.isLoggedIn() || FlagStore.INSTANCE.isEnabled()) {
                            String query = editable.toString();
                            addFavoritesFragment.radialShown = false;
                            addFavoritesFragment.searchPattern = query;
                            addFavoritesFragment.searchCompleted = false;
                            // The second argument is the browse_column_number resource times 10;
                            // for example, 4 columns give 40.
                            addFavoritesFragment.searchJob = addFavoritesFragment.getViewModel().getSearchResults(query, addFavoritesFragment.getResources().getInteger(R.integer.browse_column_number) * 10, 750L);
                            return;
                        }
                        return;
                    }
                    // Emptied text resets the pattern and completion flag, posts a null search
                    // state, and clears the adapter.
                    addFavoritesFragment.searchCompleted = false;
                    addFavoritesFragment.searchPattern = null;
                    addFavoritesFragment.getViewModel().getSearchState().postValue(null);
                    addFavoritesFragment.getAdapter().clear();
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            case 0:
                e_2.p(charSequence, "s");
                return;
            case 1:
                e_2.p(charSequence, "s");
                return;
            case 2:
            case 3:
                return;
            default:
                e_2.p(charSequence, "s");
                return;
        }
    }

    /**
     * Only mode 2 does work here. It compares before (characters replaced) with count (characters
     * inserted) at start to tell deletions from insertions.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                e_2.p(charSequence, "s");
                return;
            case 1:
                e_2.p(charSequence, "s");
                return;
            case 2:
                RokuRemoteFragment rokuRemoteFragment = (RokuRemoteFragment) this.owner;
                // Keys are forwarded only while the fragment is active and the keyboard
                // background (secondRow) is VISIBLE (0), that is while search is open.
                if (rokuRemoteFragment.isAttachedAndActive() && rokuRemoteFragment.binding.secondRow.getVisibility() == 0) {
                    int index = 0;
                    if (before > count) {
                        // Characters were removed: send one backspace per removed character
                        int removed = before - count;
                        while (index < removed) {
                            rokuRemoteFragment.pressRemoteButton(3);
                            index++;
                        }
                        return;
                    } else if (start != 0 || !charSequence.toString().equals(" ")) {
                        // Only characters beyond the replaced length are sent. For example,
                        // start=5, before=1, count=3 takes indices 6 and 7, so replacing part of a
                        // word sends just the extra characters and no deletions.
                        String typed = charSequence.subSequence(start + before, count + start).toString();
                        String rokuLocation = rokuRemoteFragment.rokuLocation;
                        while (index < typed.length()) {
                            String key = String.valueOf(typed.charAt(index));
                            // Each character is URL-encoded as UTF-8 and sent on its own. A
                            // failure is recorded to Crashlytics and the loop moves on, so one
                            // failing key does not stop the rest.
                            try {
                                RokuDevice.pressKeyboardButtonOnRoku(URLEncoder.encode(key, "UTF-8"), rokuLocation, rokuRemoteFragment.backPressCallback);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            index++;
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                return;
            default:
                e_2.p(charSequence, "s");
                return;
        }
    }
}
