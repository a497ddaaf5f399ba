/*
 * Defines a touch listener that swallows every touch on the view it is set on. The constructor's
 * variant only picks which owner class's static field is read before returning true.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import app.appmanager.AppInfoFragment;
import app.seasons.ShowDetailFragment;
import com.facebook.CallbackManager;
import com.welvibex.android.model.show.BackdropShowEntry;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int variant;

    public ConsumeTouchListener(int variant) {
        this.variant = variant;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Each variant reads a static field of its owner class, which keeps that class initialized, and consumes the touch.
        switch (this.variant) {
            case 0:
                CallbackManager callbackManager = MainActivity.callbackManager;
                return true;
            case 1:
                CallbackManager callbackManager2 = MainActivity.callbackManager;
                return true;
            case 2:
                int subscribeFlag = SubscribeFragment.ZERO;
                return true;
            case 3:
                int appInfoFlag = AppInfoFragment.SOURCE_NONE;
                return true;
            case 4:
                BackdropShowEntry backdropEntry = ShowDetailFragment.backdropEntry;
                return true;
            default:
                int sourceFlag = EmbeddedSourceActivity.NO_FLAGS;
                return true;
        }
    }
}
