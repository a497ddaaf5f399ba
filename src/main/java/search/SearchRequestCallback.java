/*
 * Handles replies to two unrelated requests, chosen by type: 0 is a search page for
 * SearchFragment, while 1, 2 or any other value is a setting change from a settings fragment. For
 * a search, both outcomes clear searchCall first. Success appends the page when its pattern still
 * matches the field, and failure shows an error or loading state. For a setting, success commits
 * the item's value through completeUpdate, and failure rolls it back and then reports an expired
 * session or shows a network error dialog. The item and value fields change meaning with type, so
 * each branch casts them.
 */
package search;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import app.ads2.InstanceIdHolder;
import app.util.DialogBuilderFactory;
import app.intro.ReferenceKind;
import app.lib.task.ApiCallback;
import app.prefitems.CheckableItem;
import app.prefitems.SettingItem;
import app.prefitems.TextItem;
import app.settings2.BaseSettingsFragment;
import app.settings2.EmailSettingsFragment;
import app.settings2.NotificationSettingsFragment;

import com.welvibex.android.api.NotLoggedInException;
import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.api.search.SearchResponseCB;
import com.welvibex.android.api.user.LogoutResponse;
import com.welvibex.android.model.intro.SettingChange;
import com.welvibex.android.model.search.SearchPattern;
import com.welvibex.android.model.search.SearchResult;
import com.welvibex.android.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class SearchRequestCallback extends ApiCallback {
    public SearchRequestCallback(SearchFragment fragment, SearchPattern pattern, MainActivity alias) {
        // Search callbacks always get type 0; the settings constructor below takes its type from
        // the caller.
        super(0);
        this.fragment = fragment;
        this.item = pattern;
        this.value = alias;
        this.type = 0;
    }

    public SearchRequestCallback(BaseSettingsFragment fragment, SettingItem item, String value, int type) {
        // Type 1 expects an EmailSettingsFragment with a CheckableItem, 2 a
        // NotificationSettingsFragment with a CheckableItem, and any other nonzero value a
        // NotificationSettingsFragment with a TextItem; other pairings fail the casts.
        this.type = type;
        this.fragment = fragment;
        this.item = item;
        this.value = value;
    }

    public final Fragment fragment;

    /**
     * Zero for searches; every callback method switches on it.
     */
    public final int type;

    // Search pattern for searches, setting item otherwise
    public final Object item;

    // Activity for searches, new setting value otherwise
    public final Object value;

    /**
     * Commits a setting after success: value becomes originalValue and the item is re-enabled.
     * The row is redrawn only while its fragment is added.
     */
    public final void completeUpdate() {
        CheckableItem target;

        switch (type) {
            case 1:
                target = (CheckableItem) item;

                // After this copy the new value becomes the one a later failure rolls back to.
                target.originalValue = target.value;
                target.enabled = true;

                EmailSettingsFragment fragment2 = (EmailSettingsFragment) fragment;

                if (fragment2.isAdded())
                    target.refresh();

                break;
            case 2:
                target = (CheckableItem) item;

                target.originalValue = target.value;
                target.enabled = true;

                NotificationSettingsFragment fragment3 = (NotificationSettingsFragment) fragment;

                if (fragment3.isAdded())
                    target.refresh();

                break;
            default:
                TextItem target2 = (TextItem) item;

                target2.originalValue = target2.value;
                target2.enabled = true;

                NotificationSettingsFragment dialog = (NotificationSettingsFragment) fragment;

                if (dialog.isAdded())
                    target2.refresh();

                break;
        }
    }

    @Override
    public final void onRequestFailure(Throwable t) {
        Fragment fragment2;
        CheckableItem target_one;
        CheckableItem target_two;
        Fragment fragment3;
        TextItem target_three;
        Dialog dialog;

        switch (type) {
            case 0:
                SearchFragment fragment = (SearchFragment) this.fragment;

                // searchCall is cleared before the attached check, so it is reset even when the
                // fragment is no longer active.
                fragment.searchCall = null;

                // A cancelled request leaves the screen unchanged.
                if (fragment.isAttachedAndActive() && !(t instanceof RequestCancelledException)) {
                    // With history showing or an empty list the failure is shown; with results
                    // already listed, only the loading state is turned on and the listed results
                    // stay in place.
                    if (fragment.contentType3 == ListMode.history || fragment.adapter.items.size() <= 0) {
                        fragment.setFailure(t);
                    } else {
                        fragment.setLoading(true);
                    }

                    fragment.refreshViewState((MainActivity) this.value, false);
                    fragment.wasResumed = false;

                    // If the field's pattern still equals the failed one but differs from the
                    // pattern of the listed results, the old results and rows are dropped so they
                    // no longer appear under the new query.
                    SearchPattern currentPattern = fragment.currentPattern();

                    if (currentPattern != null) {
                        SearchPattern pattern = (SearchPattern) this.item;

                        if (currentPattern.cleanEquals(pattern)) {
                            SearchPattern pattern2 = fragment.searchPattern;

                            if (pattern2 == null || !pattern2.cleanEquals(pattern)) {
                                fragment.searchResults.clear();
                                fragment.searchPattern = pattern;

                                SearchResultsAdapter adapter = fragment.adapter;

                                ArrayList<ResultsHost> results = adapter.items;

                                int count = results.size();

                                if (count > 0) {
                                    results.clear();
                                    // An empty list sends no notification; with 7 rows, positions
                                    // 0 to 6 are reported removed.
                                    adapter.notifyItemRangeRemoved(0, count);
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                target_one = (CheckableItem) item;

                // Rollback restores the value the item had before the change and re-enables it,
                // even when the fragment has gone.
                target_one.value = target_one.originalValue;
                target_one.enabled = true;

                fragment2 = this.fragment;

                EmailSettingsFragment emailFragment = (EmailSettingsFragment) fragment2;

                // Once the fragment is detached, nothing further is shown.
                if (!emailFragment.isAdded())
                    return;

                // An expired session marks prefs unloaded and hands the item's key and the
                // requested value to showSessionExpired as a SettingChange.
                if (t instanceof NotLoggedInException) {
                    emailFragment.prefsLoaded = false;
                    emailFragment.getMainActivity().showSessionExpired(ReferenceKind.REF_EMAIL_SETTINGS, new SettingChange(target_one.key, (String) this.value));
                } else {
                    // Other failures redraw the rolled-back row and show a "Network Error" dialog,
                    // which is registered through InstanceIdHolder.showDialog before it is shown.
                    target_one.refresh();

                    dialog = DialogBuilderFactory.createErrorDialog(emailFragment.getActivity(), "Network Error");

                    InstanceIdHolder.instance.showDialog(dialog, emailFragment, null);

                    dialog.show();
                }
                break;
            case 2:
                target_two = (CheckableItem) item;

                target_two.value = target_two.originalValue;
                target_two.enabled = true;

                fragment3 = this.fragment;

                NotificationSettingsFragment fragment4 = (NotificationSettingsFragment) fragment3;

                if (!fragment4.isAdded())
                    return;

                // Same handling as the email case, tagged REF_PUSH_SETTINGS.
                if (t instanceof NotLoggedInException) {
                    fragment4.prefsLoaded = false;
                    fragment4.getMainActivity().showSessionExpired(ReferenceKind.REF_PUSH_SETTINGS, new SettingChange(target_two.key, (String) this.value));
                } else {
                    target_two.refresh();

                    dialog = DialogBuilderFactory.createErrorDialog(fragment4.getActivity(), "Network Error");

                    InstanceIdHolder.instance.showDialog(dialog, fragment4, null);

                    dialog.show();
                }
                break;
            default:
                target_three = (TextItem) item;

                target_three.value = target_three.originalValue;
                target_three.enabled = true;

                fragment3 = this.fragment;

                NotificationSettingsFragment fragment5 = (NotificationSettingsFragment) fragment3;

                if (!fragment5.isAdded())
                    return;

                // Same handling again, for a TextItem.
                if (t instanceof NotLoggedInException) {
                    fragment5.prefsLoaded = false;
                    fragment5.getMainActivity().showSessionExpired(ReferenceKind.REF_PUSH_SETTINGS, new SettingChange(target_three.key, (String) this.value));
                } else {
                    target_three.refresh();

                    dialog = DialogBuilderFactory.createErrorDialog(fragment5.getActivity(), "Network Error");

                    InstanceIdHolder.instance.showDialog(dialog, fragment5, null);

                    dialog.show();
                }
                break;
        }
    }

    @Override
    public final void onRequestSuccess(Object o) {
        switch (type) {
            case 0:
                SearchResponseCB cb = (SearchResponseCB) o;

                SearchFragment fragment = (SearchFragment) this.fragment;

                // suppressSearch is set and searchCall cleared before the attached check, so both
                // hold even when the reply is dropped.
                fragment.searchCall = null;
                fragment.suppressSearch = true;

                if (!fragment.isAttachedAndActive())
                    return;

                SearchPattern currentPattern = fragment.currentPattern();

                // A page is used only if the field's current pattern still cleanly equals the
                // pattern sent; a reply for an older query is ignored.
                if (currentPattern != null) {
                    SearchPattern pattern = (SearchPattern) this.item;

                    if (currentPattern.cleanEquals(pattern)) {
                        SearchPattern prev = fragment.searchPattern;
                        ArrayList<SearchResult> results = fragment.searchResults;

                        // A new pattern restarts the list. After pages for "cat", a reply for
                        // "cats" clears the results before adding its page, while a second "cat"
                        // page is appended.
                        if (prev == null || !pattern.cleanEquals(prev)) {
                            results.clear();
                            fragment.searchPattern = pattern;
                        }

                        List<SearchResult> response = cb.getResponse();

                        // An empty or null page adds nothing and calls resetEndReached(true)
                        // instead.
                        if (response != null && response.size() > 0) {
                            results.addAll(response);
                        } else {
                            fragment.resetEndReached(true);
                        }

                        fragment.applySearchResults(pattern);

                        // An earlier failure is cleared only after the fresh results are applied.
                        if (fragment.failure != null)
                            fragment.setFailure(null);

                        fragment.refreshViewState((MainActivity) this.value, false);

                        // wasResumed is consumed here: the keyboard is hidden only when the flag
                        // was set, and the flag is false afterwards.
                        if (fragment.wasResumed)
                            fragment.hideKeyboard();

                        fragment.wasResumed = false;
                    }
                }
                break;
            case 1:
                LogoutResponse response = (LogoutResponse) o;

                // A success for any settings type commits the new value.
                completeUpdate();

                break;
            case 2:
                LogoutResponse response2 = (LogoutResponse) o;

                completeUpdate();

                break;
            default:
                LogoutResponse response3 = (LogoutResponse) o;

                completeUpdate();

                break;
        }
    }
}
