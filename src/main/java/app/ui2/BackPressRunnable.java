/*
 * Runs one of two steps of a back navigation on the MainActivity held by holder, chosen by type.
 * Type 0 pops back and then hands a type 1 step to the top back-stack fragment or runs it at once.
 * Type 1 marks the activity as transitioning and posts MainActivityTask 6 after 50 ms.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

import com.welvibex.android.Application;
import com.welvibex.android.view.MainActivity;

import app.ads2.ResultListener;
import app.wrap.ActivityHolder;

public final class BackPressRunnable implements Runnable {

    public final ActivityHolder holder;
    public final int type;

    public BackPressRunnable(ActivityHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                MainActivity activity = (MainActivity) holder.owner;
                // The transition callback is removed before onBackPressed, so the dispatcher
                // passes this press to the next handler instead of calling that callback again.
                activity.transitionBackCallback.remove();
                activity.getOnBackPressedDispatcher().onBackPressed();
                activity.transitioning = false;

                BackPressRunnable next = new BackPressRunnable(holder, 1);
                Fragment fragment = activity.getBackStackFragment(0);
                // A ResultListener fragment decides when the type 1 step runs by calling it back;
                // any other fragment, or null, gets it run immediately.
                if (fragment instanceof ResultListener) {
                    ((ResultListener) fragment).onResult(next);
                } else {
                    next.run();
                }
                break;
            default:
                ((MainActivity) holder.owner).transitioning = true;
                Application.instance.postDelayed(new MainActivityTask((MainActivity) holder.owner, 6), 50L);
                break;

        }
    }
}
