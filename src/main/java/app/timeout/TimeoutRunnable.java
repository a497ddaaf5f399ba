/*
 * Reports a MainActivity load that did not finish in time. It clears the activity's pending task
 * field for its type and, unless the activity has been destroyed, records a TimeoutException with
 * DataManager debug info in Crashlytics. The exception is only recorded, never thrown.
 */
package app.timeout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;

import java.util.concurrent.TimeoutException;

import app.config.DataManager;

import app.data.cache.FlagStore;

public final class TimeoutRunnable implements Runnable {
	public final MainActivity activity;
	// 0: main init timeout, otherwise top picks reload timeout
	public final int timeoutType;

	public TimeoutRunnable(MainActivity activity, int timeoutType) {
		this.timeoutType = timeoutType;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (timeoutType) {
			case 0:
				// The field is cleared even when the activity is destroyed, so it never points at
				// a task that has already run.
				this.activity.loadTimeoutTask = null;
				if (!this.activity.destroyed) {
					StringBuilder sb = new StringBuilder(DataManager.getInstance().getDebugInfo());
					boolean isLoggedIn = StorageHolder.INSTANCE.isLoggedIn();
					// For example, logged in, loginWaiter set, flag off and abTestListener set
					// yield ", logged: Y, acst: {attrs: LYDN, dm: LY}". The D part is added only
					// when logged in.
					sb.append(", logged: ").append(isLoggedIn ? "Y" : "N");
					sb.append(", acst: {attrs: L").append(this.activity.loginWaiter != null ? "Y" : "N");
					if (isLoggedIn) {
						boolean isEmail = FlagStore.INSTANCE.isEnabled();
						sb.append("D").append(isEmail ? "Y" : "N");
					}
					sb.append(", dm: L").append(this.activity.abTestListener == null ? "N" : "Y").append("}");
					Exception ex = new TimeoutException("onMainInitTimeout " + sb);
					FirebaseCrashlytics.getInstance().recordException(ex);
					return;
				}
				return;
			default:
				this.activity.topPicksTimeoutTask = null;
				if (!this.activity.destroyed) {
					Exception ex = new TimeoutException("onTopPicksReloadTimeout: " + DataManager.getInstance().getDebugInfo());
					FirebaseCrashlytics.getInstance().recordException(ex);
					return;
				}
				return;
		}
	}
}
