/*
 * Declares a callback for a context, the old width and height, and a screen mode.
 */
package app.ui2;

import android.content.Context;

public interface ScreenSizeCallback {
    void onSizeChanged(Context context, int oldW, int oldH, int screenMode);
}
