package app.prefitems;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;

/**
 * An on/off setting shown by the switch or check box preference with the same key. The
 * preference never stores the value itself: a change goes to the callback, and the row shows
 * value.
 */
public final class CheckableItem extends SettingItem implements Preference.OnPreferenceChangeListener {

    public CheckableItem(String key, PreferenceGroup screen, SettingCallback callback) {
        super(key, screen.findPreference(key), callback);
        value = Boolean.FALSE;
        originalValue = Boolean.FALSE;
        preference.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        value = newValue;
        if (!callback.onItemChanged(this)) {
            value = originalValue;
        }
        refresh();
        return false;
    }

    @Override
    public void refresh() {
        super.refresh();
        ((TwoStatePreference) preference).setChecked((Boolean) value);
    }

    @Override
    public void saveState(Bundle state) {
        super.saveState(state);
        state.putBoolean(key + "_value", (Boolean) value);
        state.putBoolean(key + "_original", (Boolean) originalValue);
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        value = state.getBoolean(key + "_value", (Boolean) value);
        originalValue = state.getBoolean(key + "_original", (Boolean) originalValue);
    }
}
