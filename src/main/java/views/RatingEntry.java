package views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One entry of a VideoInfoWrapper: its view, optional icon and text. enabled marks an entry that
 * has content to show, hidden one left out for lack of width, added one that is a child of the
 * wrapper; measuredWidth is its natural width from the last layout pass.
 */
public final class RatingEntry {
    public final View view;
    public final ImageView icon;
    public final TextView label;
    public boolean enabled;
    public boolean hidden;
    public boolean added;
    public int measuredWidth;

    public RatingEntry(View view, ImageView icon, TextView label) {
        this.view = view;
        this.icon = icon;
        this.label = label;
    }
}
