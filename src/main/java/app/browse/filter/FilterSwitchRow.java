/*
 * Pairs a TimestampedOption with its row view and switch, so that FilterTabClickListener can find
 * the row whose view was clicked and flip that row's switch.
 */
package app.browse.filter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.filter2.TimestampedOption;

public final class FilterSwitchRow {
    public final TimestampedOption filter;
    public final View view;
    public final SwitchCompat toggle;

    public FilterSwitchRow(TimestampedOption filter, LinearLayout view, SwitchCompat toggle) {
        this.filter = filter;
        this.view = view;
        this.toggle = toggle;
    }
}
