/*
 * Holder pairing an ImageView icon with a TextView label.
 */
package app.roku;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public ImageView icon;
    public TextView label;
}
