/*
 * Holds the icon and text views of one Chromecast picker row, cached as the row's tag.
 */
package app.data.request;

import android.widget.ImageView;
import android.widget.TextView;

public final class ChromecastViewHolder {
    public ImageView icon;
    public TextView text;
}
