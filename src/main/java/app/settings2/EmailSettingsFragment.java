/*
 * Shows the daily and weekly email preferences and loads their values from the API until that load
 * is marked done. onCreatePreferences builds two CheckableItem rows that share one callback and,
 * given a saved bundle, restores their state and the prefs_loaded flag; onSaveInstanceState writes
 * the same keys back. onStart either refreshes the rows when prefsLoaded is true or shows a
 * progress message and enqueues the email settings request, keeping it in pendingRequest so a
 * later start does not fetch again and onDestroy can cancel it.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ApiResponseCallback;
import app.ads2.InstanceIdHolder;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;
import app.prefitems.CheckableItem;

import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.HashMapResponse;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.Iterator;

public class EmailSettingsFragment extends BaseSettingsFragment implements MenuProvider {
    public static final int defaultRequest;
    public final androidx.core.view.inputmethod.a_2 refreshCallback;
    /**
     * The two rows built in onCreatePreferences; they are saved, restored and refreshed as a
     * group.
     */
    public final ArrayList emailPrefs;
    public ApiCall pendingRequest;
    /**
     * When true, onStart only refreshes the rows; it survives recreation through the prefs_loaded
     * bundle key.
     */
    public boolean prefsLoaded;

    static {
        defaultRequest = 0;
    }

    public EmailSettingsFragment() {
        emailPrefs = new ArrayList(2);
        refreshCallback = new androidx.core.view.inputmethod.a_2(this, 10);
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return getListView();
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        getMainActivity().getToolbar().setTitleTextColor(ContextCompat.getColor(getMainActivity(), R.color.appbar_text));
        
        ActionBar actionBar = getMainActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String str) {
        addPreferencesFromResource(R.xml.email_settings);
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        ArrayList arrayList = emailPrefs;
        androidx.core.view.inputmethod.a_2 callback = refreshCallback;
        arrayList.add(new CheckableItem("daily_email", preferenceScreen, callback));
        arrayList.add(new CheckableItem("weekly_email", preferenceScreen, callback));
        // A first creation has no saved state, so prefsLoaded is false and onStart will fetch;
        // otherwise the flag and each row's state come back under the keys that
        // onSaveInstanceState writes.
        if (bundle == null) {
            prefsLoaded = false;
            return;
        }

        prefsLoaded = bundle.getBoolean("prefs_loaded");
        
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            ((CheckableItem) iterator.next()).restoreState(bundle);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        getListView().setItemAnimator(null);
        setDivider(null);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        // Cancels only a request that was started; with none pending, nothing happens.
        ApiCall apiCall = pendingRequest;
        if (apiCall != null) {
            apiCall.cancel();
        }
    }

    @Override
    public final void onMenuClosed(Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            getMainActivity().handleBackNavigation(this);
            return true;
        }

        return false;
    }

    @Override
    public final void onPause() {
        InstanceIdHolder.instance.unregister();
        super.onPause();
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        getMainActivity().setTitle(R.string.email_notifications);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // This key must match the one read in onCreatePreferences.
        bundle.putBoolean("prefs_loaded", prefsLoaded);

        Iterator iterator = emailPrefs.iterator();
        while (iterator.hasNext()) {
            ((CheckableItem) iterator.next()).saveState(bundle);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        
        // Once loaded, a start just refreshes each row and shows no progress and sends no request.
        if (prefsLoaded) {
            Iterator iterator = emailPrefs.iterator();
            while (iterator.hasNext()) {
                ((CheckableItem) iterator.next()).refresh();
            }
            return;
        }

        // The progress message is shown even when a request is already pending from an earlier
        // start.
        getMainActivity().showProgress(getString(R.string.loading));

        // A fetch from an earlier start still runs; its callback fills the items.
        if (pendingRequest != null) {
            return;
        }
        
        ApiCallback apiResponseCallback = new ApiResponseCallback(this, 4);
        ApiCall<HashMapResponse> apiCall = Application.instance.api.getEmailSettings();

        apiResponseCallback.prepare(o5_2.e(apiCall));
        apiCall.enqueue(apiResponseCallback);
        pendingRequest = apiCall;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Passing the view lifecycle owner removes this provider automatically when the view is
        // destroyed, so no manual removal is needed here.
        getMainActivity().addMenuProvider(this, getViewLifecycleOwner());
    }
}
