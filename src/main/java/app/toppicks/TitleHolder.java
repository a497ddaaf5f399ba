/*
 * Holds a title text view and the layout that contains it.
 */
package app.toppicks;

import android.widget.LinearLayout;

import com.welvibex.android.utils.RobotoTextView;

public final class TitleHolder {

    public RobotoTextView titleView;
    public LinearLayout container;

}
