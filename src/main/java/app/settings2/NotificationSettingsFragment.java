/*
 * Shows the push notification settings as a preference screen inflated from XML. It holds five
 * server-backed toggles, a frequency item and an upgrade message. On the first start without saved
 * state it requests the user's settings with getUserSettings while a progress dialog is shown. The
 * prefsLoaded flag and each item's own saved state carry that result across recreation. Edits go
 * through ItemListener, which posts each change back to the server. The upgrade message is added
 * to or removed from the frequency category whenever the view is created and on each resume.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.InstanceIdHolder;
import app.callbacks.ApiResponseCallback;
import app.config.DataManager;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;
import app.prefitems.CheckableItem;
import app.prefitems.SettingItem;
import app.prefitems.TextItem;
import app.prefitems.UpgradeItem;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.HashMapResponse;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

public class NotificationSettingsFragment extends BaseSettingsFragment
implements MenuProvider {
    public static final int DEFAULT_ID = 0;
    /**
     * Whether the settings have already been fetched. It is saved with the instance state, and
     * onStart uses it to choose between redrawing the items and fetching them.
     */
    public boolean prefsLoaded;
    /**
     * The settings fetch started by onStart. It is kept so a later start does not begin a second
     * fetch and so onDestroy can cancel it.
     */
    public ApiCall pendingRequest;
    public UpgradeItem upgradePreference;
    /**
     * Holds all seven items built in onCreatePreferences, so saving, restoring and refreshing
     * reach each one.
     */
    public final ArrayList<SettingItem> toggles = new ArrayList<>(5);
    /**
     * The five toggles share this listener of type 0; the frequency item gets its own listener of
     * type 1.
     */
    public final ItemListener contentListener = new ItemListener(this, 0);
    public final ItemListener dailyListener = new ItemListener(this, 1);

    @Override
    public final RecyclerView getRecyclerView() {
        return this.getListView();
    }

    /**
     * Shows the upgrade message only when in-app purchase is enabled, billing is available and the
     * user is not premium. It looks the preference up by key first, so repeated calls never add it
     * twice and never remove it when it is absent.
     */
    public final void updateUpgradeMessage(MainActivity mainActivity) {
        PreferenceCategory preferenceCategory = (PreferenceCategory)this.findPreference("frequency_category");
        Preference preference = this.findPreference("upgrade_message");
        if (DataManager.getInstance().isInAppPurchaseEnabled() && mainActivity.isBillingAvailable() && !StorageHolder.INSTANCE.getUser().isUserPremium()) {
            if (preference == null) {
                preferenceCategory.addPreference(this.upgradePreference.preference);
            }
        } else if (preference != null) {
            preferenceCategory.removePreference(this.upgradePreference.preference);
        }
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        this.getMainActivity().getToolbar().setTitleTextColor(ContextCompat.getColor(this.getMainActivity(), R.color.appbar_text));
        ActionBar actionBar = this.getMainActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // Each item is given the inflated preference screen, so they are created only after the
        // XML is added.
        this.addPreferencesFromResource(R.xml.notifications_settings);
        PreferenceScreen preferenceScreen = this.getPreferenceScreen();
        ArrayList<SettingItem> items = this.toggles;
        ItemListener itemListener = this.contentListener;
        items.add( new CheckableItem("episode_airing", preferenceScreen, itemListener));
        items.add( new CheckableItem("episode_online", preferenceScreen, itemListener));
        items.add( new CheckableItem("movie_online", preferenceScreen, itemListener));
        items.add( new CheckableItem("clip_online", preferenceScreen, itemListener));
        items.add( new CheckableItem("news_article", preferenceScreen, itemListener));
        items.add( new TextItem(preferenceScreen, this.dailyListener));
        items.add(this.upgradePreference = new UpgradeItem(preferenceScreen, new ItemListener(this, 2)));
        // A fresh creation starts as not loaded, so onStart fetches the settings. On recreation
        // each item restores its own state from the bundle.
        if (bundle == null) {
            this.prefsLoaded = false;
        } else {
            this.prefsLoaded = bundle.getBoolean("prefs_loaded");
            for (SettingItem settingItem : items) {
                settingItem.restoreState(bundle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.getListView().setItemAnimator(null);
        this.setDivider(null);
        // Depends on the preference screen already built in onCreatePreferences, which finds the
        // frequency category.
        this.updateUpgradeMessage(this.getMainActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiCall apiCall = this.pendingRequest;
        if (apiCall != null) {
            apiCall.cancel();
        }
    }

    @Override
    public void onMenuClosed(@NonNull Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // The home button enabled in onCreateMenu leads to the activity's back handling.
        if (menuItem.getItemId() == android.R.id.home) {
            this.getMainActivity().handleBackNavigation(this);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        InstanceIdHolder.instance.unregister();
        // Dismisses the progress dialog that onStart may have shown, so it does not stay up after
        // the screen pauses.
        this.getMainActivity().dismissProgress();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getMainActivity().setTitle(R.string.push_notifications);
        // Checked again on each resume, since premium status and billing availability can differ
        // from when the view was created.
        this.updateUpgradeMessage(this.getMainActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same key that onCreatePreferences reads back. Each item's state is written
        // after the flag.
        bundle.putBoolean("prefs_loaded", this.prefsLoaded);
        for (SettingItem settingItem : this.toggles) {
            settingItem.saveState(bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once the settings are loaded, the items are only redrawn from the values they already
        // hold.
        if (this.prefsLoaded) {
            for (SettingItem settingItem : this.toggles) {
                settingItem.refresh();
            }
        } else {
            this.getMainActivity().showProgress(this.getString(R.string.loading));
            // A fetch from an earlier start still runs; its callback fills the toggles.
            if (this.pendingRequest != null) {
                return;
            }
            ApiCallback callback = new ApiResponseCallback(this, 5);
            ApiCall<HashMapResponse> apiCall = Application.instance.api.getUserSettings();
            callback.prepare(o5_2.e(apiCall));
            apiCall.enqueue(callback);
            this.pendingRequest = apiCall;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Tying the provider to the view's lifecycle removes it from the activity when the view is
        // destroyed.
        this.getMainActivity().addMenuProvider(this, this.getViewLifecycleOwner());
    }

    @Override
    public void onPrepareMenu(@NonNull Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }
}
