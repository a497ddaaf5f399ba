/*
 * Shows the soft keyboard when the toolbar's search field gains focus and hides it from that
 * field's window when focus leaves. Focus changes on any other view are ignored. A null toolbar
 * binding is recorded to Crashlytics as a NullPointerException instead of being thrown, and the
 * event is then dropped.
 */
package search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.components.p_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.utils.RobotoEditTextView;
import com.welvibex.android.view.MainActivity;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;

    public final SearchFragment fragment;

    public SearchFocusListener(SearchFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean focus) {
        p_2 toolbar = fragment.toolbarBinding;

        if (toolbar == null) {
            FirebaseCrashlytics.getInstance().recordException
                    (new NullPointerException("Toolbar binding is null while handling onFocusChange"));
        } else if (view == (RobotoEditTextView) toolbar.g) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (focus) {
                // SHOW_FORCED requests the keyboard even when the focus change was not an explicit
                // user request.
                manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            } else {
                // Hiding uses the search field's window token with no flags, not the view passed
                // in.
                manager.hideSoftInputFromWindow(((RobotoEditTextView) fragment.toolbarBinding.g).getWindowToken(), 0);
            }
        }
    }
}
