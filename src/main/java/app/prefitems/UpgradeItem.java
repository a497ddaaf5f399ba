package app.prefitems;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

/**
 * The row inviting a free user to upgrade, with the key "upgrade_message". It has no value to
 * load; a tap goes to the click listener. The preference is kept here, so the screen can take the
 * row out of its category and put it back.
 */
public final class UpgradeItem extends SettingItem {
    public static final String KEY = "upgrade_message";

    public UpgradeItem(PreferenceGroup screen, Preference.OnPreferenceClickListener clickListener) {
        super(KEY, screen.findPreference(KEY), null);
        loaded = true;
        preference.setOnPreferenceClickListener(clickListener);
    }
}
