package app.ads2;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.welvibex.android.model.PosterTransitionData;
import com.welvibex.android.view.MainActivity;

/**
 * A detail screen that a back transition starts from: it hands back the transition data it was
 * opened with, its poster and where that poster is, and hides its own poster while the moving one
 * is shown.
 */
public interface ContentSource {
    PosterTransitionData getPosterTransition();

    Drawable getBackdropDrawable();

    void computePosterBounds(MainActivity activity, Rect out);

    void hidePoster();
}
