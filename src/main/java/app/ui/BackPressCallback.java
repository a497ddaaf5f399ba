/*
 * Handles back presses, enabled from creation, with behaviour chosen by mode. Modes 0 and 1 start
 * the given AnimatorSet in place of the default back action. Mode 2 closes an
 * EmbeddedSourceActivity, first launching MainActivity when that activity is its task's root.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.content.Intent;

import androidx.activity.OnBackPressedCallback;

import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

final public class BackPressCallback extends OnBackPressedCallback {

    public final int mode;
    public final Object target;

    /**
     * mode must be 0 or 1 here; any other value reaches the activity branch, and its cast fails on
     * the AnimatorSet.
     */
    public BackPressCallback(AnimatorSet animatorSet, int mode) {
        super(true);
        this.mode = mode;
        this.target = (Object)animatorSet;
    }

    public BackPressCallback(EmbeddedSourceActivity activity) {
        super(true);
        this.mode = 2;
        this.target = activity;
    }

    @Override
    public void handleOnBackPressed() {
        switch (mode){
            case 0:
                ((AnimatorSet) target).start();
                return;
            case 1:
                ((AnimatorSet) target).start();
                return;
            default: {
                EmbeddedSourceActivity embeddedSourceActivity = (EmbeddedSourceActivity) target;
                if (embeddedSourceActivity.isTaskRoot()) {
                    // the activity is the last one in its task, so open the main screen first
                    Intent i = new Intent(embeddedSourceActivity, MainActivity.class);
                    embeddedSourceActivity.startActivity(i);
                }
                embeddedSourceActivity.finish();
            }
        }
    }
}
