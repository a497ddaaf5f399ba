package app.launch;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.TimeoutException;

import app.ui2.BaseActivity;

/**
 * Posted by BaseActivity on a fresh launch and run when the activity has been started for 10 s
 * without the launch being cancelled (cancelTimeout): the slow launch is reported as a non-fatal
 * TimeoutException, once. scheduled mirrors whether the task is posted.
 */
public final class LaunchTimeoutTask implements Runnable {
    public final BaseActivity activity;
    public boolean scheduled;

    public LaunchTimeoutTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        scheduled = false;
        // Forgotten by the activity, so onStart does not post it again.
        if (activity.timeoutTask == this) {
            activity.timeoutTask = null;
        }
        FirebaseCrashlytics.getInstance().recordException(
                new TimeoutException("Launch of " + activity.getClass().getSimpleName() + " took more than 10 s"));
    }
}
