package app.prefitems;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.preference.PreferenceGroup;

import com.welvibex.android.view.settings.ListPreferenceWidget;

/**
 * The notification frequency: one of the values of the list widget with the key "frequency".
 * A choice goes through the change listener (which asks the callback and puts the widget back
 * when the callback refuses it); the widget shows value.
 */
public final class TextItem extends SettingItem {
    public static final String KEY = "frequency";

    public final ListPreferenceWidget widget;

    public TextItem(PreferenceGroup screen, SettingCallback callback) {
        super(KEY, screen.findPreference(KEY), callback);
        widget = (ListPreferenceWidget) preference;
        value = "";
        originalValue = "";
        // Kind 28 is the frequency list's change listener, which checks a choice with the
        // callback.
        widget.setOnPreferenceChangeListener(new androidx.privacysandbox.ads.adservices.java.internal.a_2(28, this, callback));
    }

    @Override
    public void refresh() {
        super.refresh();
        String shown = (String) value;
        widget.value = shown;
        RadioGroup group = (RadioGroup) widget.itemViewRef.get();
        if (group != null) {
            widget.checkByTag(group, shown);
        }
    }

    @Override
    public void saveState(Bundle state) {
        super.saveState(state);
        state.putString(key + "_value", (String) value);
        state.putString(key + "_original", (String) originalValue);
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        value = state.getString(key + "_value", (String) value);
        originalValue = state.getString(key + "_original", (String) originalValue);
    }
}
