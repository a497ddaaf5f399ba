package app.ui2;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import androidx.drawerlayout.widget.DrawerLayout;

import app.cells.ImageKind;

import com.welvibex.android.model.PosterTransitionData;
import com.welvibex.android.view.MainActivity;

/**
 * A detail screen that a poster transition opens: it is built ahead of display, takes the
 * tapped cell's poster and the transition data, and tells where its poster lands and how tall
 * the part above its content is.
 */
public interface ContentTarget {
    void onInflate(MainActivity activity, LayoutInflater inflater);

    void setPosterDrawable(Drawable drawable, ImageKind type);

    void setPosterTransition(PosterTransitionData posterTransition);

    void computePosterBounds(MainActivity activity, Rect out);

    int computeDrawerOffset(MainActivity activity, DrawerLayout drawerLayout);

    boolean isReadyToShow(MainActivity activity);
}
