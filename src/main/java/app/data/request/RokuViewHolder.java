/*
 * Holds the icon and text views of one mode-0 Roku picker row.
 */
package app.data.request;

import android.widget.ImageView;
import android.widget.TextView;

public final class RokuViewHolder {
    public ImageView icon;
    public TextView text;
}
