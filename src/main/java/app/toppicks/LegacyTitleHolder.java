/*
 * Tag holding a title view and its container, along with the fields from BaseTag.
 */
package app.toppicks;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LegacyTitleHolder extends BaseTag {

    public LinearLayout container;
    public TextView titleView;

}
