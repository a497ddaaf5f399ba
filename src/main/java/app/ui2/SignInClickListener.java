/*
 * Handles the sign-in entry of the user menu by logging an analytics event, then locking the end
 * drawer closed and closing it. The SignInDrawerCloseListener is registered before closing, so it
 * receives the close and starts sign-in.
 */
package app.ui2;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ads2.AnalyticsTracker;
import com.welvibex.android.view.MainActivity;

public final class SignInClickListener implements View.OnClickListener
{
	public final MainActivity activity;

	public SignInClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		AnalyticsTracker.sendGaEvent("App Bar", null, "User Menu", "Sign In Clicked", 0);
		BaseActivity activity = this.activity;
		((DrawerLayout) activity.binding.drawerLayout).addDrawerListener(new SignInDrawerCloseListener(this));
		((DrawerLayout) activity.binding.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		((DrawerLayout) activity.binding.drawerLayout).closeDrawer(Gravity.END);
	}
}
