/*
 * Tag kept on a cell's parent view. EpisodeClickListener reads the holder through its listener
 * field, the item index from position, and from type whether to open the next episode or the
 * episode itself.
 */
package app.toppicks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.inputmethod.a_2;
import com.welvibex.android.utils.RobotoTextView;

public final class CellTag extends BaseTag {

    public int type;
    public RobotoTextView titleView;
    public RobotoTextView subtitleView;
    public LinearLayout container;
    public a_2 listener;
    public ImageView imageView2;
    public View divider;

}
