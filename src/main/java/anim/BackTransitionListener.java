package anim;

import com.welvibex.android.view.MainActivity;

import app.ui2.BackPressRunnable;
import app.wrap.ActivityHolder;
import listeners.HeaderListener;

/**
 * Ends the poster's flight back to the list (MainBackPressedCallback): the detail screen is popped
 * and, once the screen below is ready, the overlay fades out (BackPressRunnable).
 */
public final class BackTransitionListener implements HeaderListener {
    public final MainActivity activity;
    /** Whether the screen gone back to opens poster transitions of its own. */
    public final boolean toTransitionSource;

    public BackTransitionListener(MainActivity activity, boolean toTransitionSource) {
        this.activity = activity;
        this.toTransitionSource = toTransitionSource;
    }

    @Override
    public void onAnimationEnd() {
        new BackPressRunnable(new ActivityHolder(activity), 0).run();
    }
}
