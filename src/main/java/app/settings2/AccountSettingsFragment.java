/*
 * Builds the account settings screen: a preference list from R.xml.settings whose fixed rows get
 * tinted icons and click listeners, plus an accounts category whose upgrade, premium, Facebook and
 * sign-out rows are added or removed to match the stored user. onCreateView wraps the list in a
 * layout with content, progress and error panels, and updateScreenState picks one of them from
 * loadError and a loading flag. onError stores a failure and shows the error panel, while attach2
 * shows the content and rebuilds the account rows. The binding field exists only between
 * onCreateView and onDestroyView.
 */
package app.settings2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.cast.framework.media.widget.g_2;
import com.google.android.gms.internal.pal.v3_2;
import com.google.android.gms.iid.i_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.facebook.internal.h_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.ApiErrorException;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Product;
import com.welvibex.android.model.user.User;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;
import app.binding.PanelSectionBinding;
import app.callbacks.DeviceIdentifiers;
import app.config.DataManager;

import java.util.List;

import tasks.SpecialTaskCallback;

public class AccountSettingsFragment extends BaseSettingsFragment implements MenuProvider {
	/**
	 * Value SparseIntArray.get returns for an absent key, so setPreferenceIcon treats it as "no
	 * icon registered".
	 */
	public static final int NONE = 0;

	/**
	 * Maps the small icon keys used by setPreferenceIcon to drawable resources; filled in
	 * onCreatePreferences, so icons can only be set after that runs.
	 */
	public final SparseIntArray iconResources = new SparseIntArray();

	/**
	 * Nullable on a fresh start; after a restore from saved state it is always non-null because
	 * onSaveInstanceState writes null as false.
	 */
	public Boolean historyCurrent;
	public boolean historyValue;
	public boolean historyEnabled;

	public PreferenceCategory accountsCategory;

	public v3_2 binding;

	/**
	 * Tint for ordinary rows; this and the two colours below are read in onCreatePreferences
	 * before any icon is tinted.
	 */
	@ColorInt
	public int defaultIconColor;
	@ColorInt
	public int upgradeIconColor;
	@ColorInt
	public int warningIconColor;

	@Override
	public final RecyclerView getRecyclerView() {
		return getListView();
	}

	/**
	 * Registered with MainActivity as its special task callback in onResume and removed in
	 * onPause.
	 */
	public final g_2 menuCallback = new g_2(this, 4);

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The preference XML must be loaded first, because every findPreference call below looks
		// rows up in it and calls methods on the result without a null check.
		addPreferencesFromResource(R.xml.settings);

		MainActivity act = getMainActivity();
		iconResources.put(0, R.drawable.ic_info_white_36dp);
		iconResources.put(1, R.drawable.ic_people_white_36dp);
		iconResources.put(2, R.drawable.ic_thumb_up_alt_white_36dp);
		iconResources.put(3, R.drawable.ic_email_white_36dp);
		iconResources.put(4, R.drawable.ic_notifications_white_36dp);
		iconResources.put(5, R.drawable.ic_power_settings_new_white_36dp);
		iconResources.put(6, R.drawable.ic_facebook_white_36dp);
		iconResources.put(7, R.drawable.ic_rocket_white_24dp);
		iconResources.put(8, R.drawable.ic_rocket_white_24dp);
		iconResources.put(9, R.drawable.no_accounts_black_24dp);

		// Colours are resolved before the setPreferenceIcon calls below, since that method reads
		// them to tint each icon.
		defaultIconColor = ContextCompat.getColor(act, R.color.cyan_of_settings);
		upgradeIconColor = ContextCompat.getColor(act, R.color.green_of_settings);
		warningIconColor = ContextCompat.getColor(act, R.color.red);

		PreferenceGroup screen = getPreferenceScreen();

		accountsCategory = screen.findPreference("accounts");

		Preference pref = screen.findPreference("push_notifications");
		setPreferenceIcon(pref, 4);
		pref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 5));

		pref = screen.findPreference("tell_friends");
		setPreferenceIcon(pref, 1);
		pref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 6));

		pref = screen.findPreference("rate_app");
		// On a platform reported as "kindle" (any case) only the rate-app title changes; its icon
		// and listener stay the same.
		String platform = DeviceIdentifiers.getPlatform();
		if (platform.equalsIgnoreCase("kindle")) {
			pref.setTitle(R.string.rate_app_amazon);
		}
		setPreferenceIcon(pref, 2);
		pref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 7));

		pref = screen.findPreference("about");
		setPreferenceIcon(pref, 0);
		pref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 8));

		pref = screen.findPreference("email_settings");
		setPreferenceIcon(pref, 3);
		pref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 9));

		// Key 9 makes setPreferenceIcon tint this row with the warning colour instead of the
		// default.
		pref = screen.findPreference("account_delete");
		setPreferenceIcon(pref, 9);
		pref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 10));
	}

	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int id = R.layout.settings_wrapper;

		// Inflated without attaching to the container; the fragment framework attaches the
		// returned root itself.
		View inflated = inflater.inflate(id, container, false);

		View view;

		int viewId = R.id.content_view;
		FrameLayout contentView = ViewBindings.findChildViewById(inflated, viewId);

		// viewId is reassigned inside the condition so that, when a lookup fails, it still holds
		// the ID that was missing; if content_view is found but error_screen is not, viewId is
		// R.id.error_screen when the code reaches the throw below.
		if (contentView != null && (viewId = R.id.error_screen) != 0 && (view = ViewBindings.findChildViewById(inflated, viewId)) != null) {
			PanelSectionBinding erri = PanelSectionBinding.bindError(view);

			viewId = R.id.progress_layout;
			view = ViewBindings.findChildViewById(inflated, viewId);

			if (view != null) {
				i_2 progressBinding = i_2.b(view);

				binding = new v3_2((FrameLayout) inflated, contentView, erri, progressBinding, 16);

				// The preference list view built by the superclass is placed inside the wrapper
				// layout so it can be hidden while the progress or error panel shows.
				View content = super.onCreateView(inflater, binding.f(), savedInstanceState);

				((FrameLayout) binding.c).addView(content);

				((FrameLayout) ((PanelSectionBinding) binding.d_2).panelHeader).setOnClickListener(new h_2(this, 14));

				getListView().setItemAnimator(null);

				setDivider(null);

				// When DataManager has not finished loading, the progress panel is shown straight
				// away instead of an empty list.
				if (!DataManager.getInstance().isLoaded(false, true)) {
					updateScreenState(true);
				}

				return binding.f();
			}
		}

		// Reached when any required child is missing; viewId names the first failed lookup, which
		// goes into the exception message.
		id = viewId;

		String missingId = inflated.getResources().getResourceName(id);

		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public Throwable loadError;

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// Cleared with the binding so a recreated view does not open on an old error.
		loadError = null;

		binding = null;
	}

	/**
	 * Toggles the content, progress and error panels; needs a non-null binding. With no stored
	 * error, loading=true shows only progress and false shows only content; a stored error always
	 * shows the error panel, whatever the flag.
	 */
	public final void updateScreenState(boolean loading) {
		if (loadError == null) {
			((PanelSectionBinding) binding.d_2).getLinearLayout().setVisibility(View.GONE);

			if (loading) {
				((FrameLayout) binding.c).setVisibility(View.GONE);
				((i_2) binding.e).j().setVisibility(View.VISIBLE);
			}
			else {
				((i_2) binding.e).j().setVisibility(View.GONE);
				((FrameLayout) binding.c).setVisibility(View.VISIBLE);
			}
		}
		else {
			((FrameLayout) binding.c).setVisibility(View.GONE);
			((i_2) binding.e).j().setVisibility(View.GONE);
			((PanelSectionBinding) binding.d_2).getLinearLayout().setVisibility(View.VISIBLE);

			final TextView descView = (TextView) ((PanelSectionBinding) binding.d_2).description;

			final int icon;
			final int message;

			// An ApiErrorException gets the generic error icon, API error text and a visible
			// description; any other Throwable gets the connection icon and network message with
			// the description hidden.
			if (loadError instanceof ApiErrorException) {
				descView.setText(Application.instance.getString(R.string.api_error_desc));

				descView.setVisibility(View.VISIBLE);

				icon = R.drawable.error_generic;
				message = R.string.api_error_text;
			}
			else {
				descView.setVisibility(View.GONE);

				icon = R.drawable.error_connection;
				message = R.string.network_failed;
			}

			Drawable drawable = ResourcesCompat.getDrawable(getMainActivity().getResources(), icon, Application.instance.getTheme());

			((ImageView) ((PanelSectionBinding) binding.d_2).sourceInfoIcon).setImageDrawable(drawable);
			((TextView) ((PanelSectionBinding) binding.d_2).panelContentUnavail).setText(Application.instance.getString(message));
		}
	}

	@Override
	public final void attach2(MainActivity act) {
		// Switches from progress to content (if no error is stored) before the account rows are
		// rebuilt.
		updateScreenState(false);

		DataManager manager = DataManager.getInstance();
		updateAccountPreferences(manager.abTestSettings);
	}

	/**
	 * Tints and assigns the drawable registered under key; keys 7 and 8 use the upgrade colour, 9
	 * the warning colour, all others the default. A key with no entry returns without changing the
	 * row.
	 */
	public final void setPreferenceIcon(Preference pref, int key) {
		int iconRes = iconResources.get(key);

		if (iconRes == NONE) {
			return;
		}

		Drawable icon = ContextCompat.getDrawable(getMainActivity(), iconRes);

		if (icon != null) {
			// mutate gives this drawable its own state, so the colour filter does not tint other
			// users of the same resource.
			icon.mutate();

			if (key == 7 || key == 8) {
				icon.setColorFilter(new PorterDuffColorFilter(upgradeIconColor, PorterDuff.Mode.SRC_ATOP));
			}
			else if (key == 9) {
				icon.setColorFilter(new PorterDuffColorFilter(warningIconColor, PorterDuff.Mode.SRC_ATOP));
			}
			else {
				icon.setColorFilter(new PorterDuffColorFilter(defaultIconColor, PorterDuff.Mode.SRC_ATOP));
			}

			pref.setIcon(icon);
		}
		else {
			// A missing drawable is reported to Crashlytics and the row keeps no icon instead of
			// failing.
			FirebaseCrashlytics.getInstance().recordException(new NullPointerException("No icon found for assignment"));
		}
	}

	@Override
	public final void onError(MainActivity act, Throwable error) {
		// Stored first because updateScreenState chooses the error panel only when loadError is
		// non-null.
		loadError = error;

		updateScreenState(false);
	}

	@Override
	public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
		MainActivity act = getMainActivity();
		act.getToolbar().setTitleTextColor(ContextCompat.getColor(act, R.color.appbar_text));

		ActionBar actBar = act.getSupportActionBar();

		if (actBar != null) {
			actBar.setDisplayHomeAsUpEnabled(true);
			actBar.setHomeButtonEnabled(true);
		}
	}

	@Override
	public final boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
		// Only the home (up) button is consumed; returning false lets other providers handle the
		// remaining items.
		if (menuItem.getItemId() == android.R.id.home) {
			getMainActivity().handleBackNavigation(this);

			return true;
		}

		return false;
	}

	@Override
	public final void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		// A null historyCurrent is saved as false, since a Bundle boolean cannot hold null.
		outState.putBoolean("history_current", (historyCurrent != null && historyCurrent));
		outState.putBoolean("history_value", historyValue);
		outState.putBoolean("history_enabled", historyEnabled);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start leaves historyCurrent unknown (null) with historyEnabled defaulting to
		// true; a restore reads back the three values saved above.
		if (savedInstanceState == null) {
			historyCurrent = null;
			historyValue = false;
			historyEnabled = true;
		}
		else {
			historyCurrent = savedInstanceState.getBoolean("history_current");
			historyValue = savedInstanceState.getBoolean("history_value");
			historyEnabled = savedInstanceState.getBoolean("history_enabled");
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Tying the provider to the view lifecycle removes it when the view is destroyed, so
		// repeated view creation does not stack providers.
		getMainActivity().addMenuProvider(this, getViewLifecycleOwner());
	}

	@Override
	public final void onStart() {
		super.onStart();

		AnalyticsTracker.sendScreenView("Account Settings", null);
	}

	@Override
	public final void onResume() {
		super.onResume();

		getMainActivity().setTitle(getString(R.string.action_settings));

		// The callback is registered only while the activity's special task is 1.
		if (getMainActivity().specialTask == 1) {
			getMainActivity().setSpecialTaskCallback(menuCallback);
		}
	}

	@Override
	public final void onPrepareMenu(@NonNull Menu menu) {
		MenuProvider.super.onPrepareMenu(menu);
	}

	@Override
	public final void onPause() {
		// Any progress dialog is dismissed before the fragment leaves the foreground.
		getMainActivity().dismissProgress();

		super.onPause();

		if (getMainActivity().specialTask == 1) {
			SpecialTaskCallback cb = getMainActivity().specialTaskCallback;

			// Cleared only if the activity still holds this fragment's callback, so one registered
			// by another screen is left in place.
			if (menuCallback.equals(cb)) {
				getMainActivity().setSpecialTaskCallback(null);
			}
		}
	}

	@Override
	public final void onMenuClosed(@NonNull Menu menu) {
		MenuProvider.super.onMenuClosed(menu);
	}

	/**
	 * Adds or removes rows in accountsCategory to match the stored user. Each row is created only
	 * when its key is absent, so repeated calls add no duplicates, but a row already present keeps
	 * its earlier title, summary and enabled state. Order values 0, 5 and 10 keep upgrade/premium
	 * first, Facebook next, sign-out last.
	 */
	public final void updateAccountPreferences(final ABTestSettings settings) {
		// Upgrade and premium click actions need both in-app purchases enabled and billing
		// available on the activity.
		final boolean addUpgrade = DataManager.getInstance().isInAppPurchaseEnabled() && getMainActivity().isBillingAvailable();
		final User user = StorageHolder.INSTANCE.getUser();

		if (user != null) {
			accountsCategory.setTitle(user.getEmail());
		}

		// A user counts as premium only when premium_user is exactly "1"; a null user, null, empty
		// or any other value takes the non-premium branch.
		if (user == null || user.getPremium_user() == null || user.getPremium_user().isEmpty() || !"1".equals(user.getPremium_user())) {
			if (addUpgrade) {
				Preference premiumPreference = accountsCategory.findPreference("premiumuser");

				if (premiumPreference != null) {
					accountsCategory.removePreference(premiumPreference);
				}

				Preference pref = accountsCategory.findPreference("upgradeuser");

				if (pref == null) {
					pref = new Preference(getMainActivity());

					pref.setKey("upgradeuser");
					pref.setOrder(0);
					pref.setTitle(getString(R.string.settings_user_upgrade));
					pref.setSummary(R.string.settings_user_upgrade_secondary);
					pref.setLayoutResource(R.layout.preference_item_first);

					setPreferenceIcon(pref, 7);

					pref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 1));

					accountsCategory.addPreference(pref);
				}
			}
			else {
				Preference pref = accountsCategory.findPreference("upgradeuser");

				if (pref != null) {
					accountsCategory.removePreference(pref);
				}

				pref = accountsCategory.findPreference("premiumuser");

				if (pref != null) {
					accountsCategory.removePreference(pref);
				}
			}
		}
		else {
			Preference upgradePreference = accountsCategory.findPreference("upgradeuser");

			if (upgradePreference != null) {
				accountsCategory.removePreference(upgradePreference);
			}

			Preference premiumPreference = accountsCategory.findPreference("premiumuser");

			if (premiumPreference == null) {
				premiumPreference = new Preference(getMainActivity());

				premiumPreference.setKey("premiumuser");
				premiumPreference.setOrder(0);

				// Origin "0" maps to "android", "1" to "ios", anything else to "web"; e.g. origin
				// "1" with product id "x" selects the first product whose id is "x" and platform
				// is "ios".
				String platform = "";
				if (user.getPremium_user_origin().equals("0"))
					platform = "android";
				else if (user.getPremium_user_origin().equals("1"))
					platform = "ios";
				else
					platform = "web";

				Product userProduct = null;
				try {
					final List<Product> products = settings.getProducts();
					for (Product product : products) {
						if (product.getId().equals(StorageHolder.INSTANCE.getUser().getPremium_user_productid())) {
							if (product.getPlatform().equals(platform)) {
								userProduct = product;
								break;
							}
						}
					}
				}
				catch (Exception e) {
					userProduct = null;
				}

				if (userProduct != null) {
					premiumPreference.setTitle(userProduct.getName());
					premiumPreference.setSummary(userProduct.getSubscribed_label());
				}
				else {
					FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Can't find Viewbox Product in app/settings"));
					premiumPreference.setTitle(getString(R.string.settings_user_premium));
					premiumPreference.setSummary(getString(R.string.enabled));
				}
				premiumPreference.setLayoutResource(R.layout.preference_item_first);

				setPreferenceIcon(premiumPreference, 8);
				// Without purchases available the premium row is still shown but disabled and gets
				// no click listener.
				if (addUpgrade) {
					premiumPreference.setEnabled(true);
					premiumPreference.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 0));
				}
				else {
					premiumPreference.setEnabled(false);
				}

				accountsCategory.addPreference(premiumPreference);
			}
		}

		// A user with no Facebook id gets a connect row and the email sign-out row; a linked user
		// gets the Facebook sign-out row instead; the opposite rows are removed in each branch.
		if (user == null || user.getFbid() == null || user.getFbid().isEmpty()) {
			Preference pref = accountsCategory.findPreference("fbconnect");

			if (pref == null) {
				pref = new Preference(getMainActivity());

				pref.setKey("fbconnect");
				pref.setOrder(5);
				pref.setTitle(getString(R.string.connect_facebook));
				// Uses the "next" layout when purchases are available, the "first" layout
				// otherwise.
				pref.setLayoutResource(addUpgrade ? R.layout.preference_item_next : R.layout.preference_item_first);

				setPreferenceIcon(pref, 6);

				pref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 3));

				accountsCategory.addPreference(pref);
			}

			Preference logoutPref  = accountsCategory.findPreference("fblogout");

			if (logoutPref != null) {
				accountsCategory.removePreference(logoutPref);
			}

			logoutPref = accountsCategory.findPreference("emaillogout");

			if (logoutPref == null) {
				logoutPref = new Preference(getMainActivity());

				logoutPref.setKey("emaillogout");
				logoutPref.setOrder(10);
				logoutPref.setTitle(getString(R.string.sign_out));

				logoutPref.setLayoutResource(R.layout.preference_item_next);

				// Key 5 uses the sign-out icon, while the Facebook sign-out row below uses key 6,
				// the Facebook icon.
				setPreferenceIcon(logoutPref, 5);

				logoutPref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 4));

				accountsCategory.addPreference(logoutPref);
			}
		}
		else {
			Preference fbPref  = accountsCategory.findPreference("fbconnect");

			if (fbPref != null) {
				accountsCategory.removePreference(fbPref);
			}

			Preference logoutPref  = accountsCategory.findPreference("emaillogout");

			if (logoutPref != null) {
				accountsCategory.removePreference(logoutPref);
			}

			logoutPref = accountsCategory.findPreference("fblogout");

			if (logoutPref == null) {
				logoutPref = new Preference(getMainActivity());

				logoutPref.setKey("fblogout");
				logoutPref.setOrder(10);
				logoutPref.setTitle(getString(R.string.sign_out));

				logoutPref.setLayoutResource(addUpgrade ? R.layout.preference_item_next : R.layout.preference_item_first);

				setPreferenceIcon(logoutPref, 6);

				logoutPref.setOnPreferenceClickListener(new SettingsPreferenceListener(this, 2));

				accountsCategory.addPreference(logoutPref);
			}
		}
	}
}
