package transition;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.core.graphics.Insets;

import com.welvibex.android.view.MainActivity;

import java.util.List;

/**
 * A screen that a poster can fly back to when the user goes back to it (MainBackPressedCallback):
 * it tells where its content starts and how new its data is.
 */
public interface PosterTransitionDest {
    /** The offset of the content: x past the system overlays on the left, y the top inset. */
    Point getContentOffset(Insets insets, List<Rect> overlays);

    /** How far below the toolbar the content starts (the height of a tab bar, for example). */
    int getToolbarOffset(MainActivity activity);

    /** When the shown data was loaded, or null before it is. */
    Long getDataTimestamp(MainActivity activity);
}
