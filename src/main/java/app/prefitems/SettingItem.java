package app.prefitems;

import android.os.Bundle;

import androidx.preference.Preference;

/**
 * One row of a settings screen whose value is kept on the server. value is what the row shows,
 * originalValue what the server has. The row can be changed only once the value is loaded and
 * while no change of it is being saved (enabled).
 */
public abstract class SettingItem {
    public final String key;
    public final Preference preference;
    public final SettingCallback callback;
    public Object value;
    public Object originalValue;
    public boolean enabled = true;
    public boolean loaded;

    protected SettingItem(String key, Preference preference, SettingCallback callback) {
        this.key = key;
        this.preference = preference;
        this.callback = callback;
    }

    /**
     * Shows the item's state on its row.
     */
    public void refresh() {
        preference.setEnabled(loaded && enabled);
    }

    /**
     * Saves the state under names made from the key, so several items share one bundle.
     */
    public void saveState(Bundle state) {
        state.putBoolean(key + "_loaded", loaded);
    }

    public void restoreState(Bundle state) {
        loaded = state.getBoolean(key + "_loaded", loaded);
    }
}
