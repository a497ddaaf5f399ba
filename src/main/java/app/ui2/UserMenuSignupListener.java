/*
 * Handles the Facebook signup entry of the user menu by logging an analytics event, registering a
 * DrawerCloseListener, then locking the end drawer closed and closing it. The listener is added
 * before closing so the close reaches it.
 */
package app.ui2;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ads2.AnalyticsTracker;
import com.welvibex.android.view.MainActivity;

public final class UserMenuSignupListener implements View.OnClickListener
{

	public UserMenuSignupListener(MainActivity activity)
	{
		this.activity = activity;
	}

	public final MainActivity activity;

	@Override
	public final void onClick(View view)
	{
		AnalyticsTracker.sendGaEvent("App Bar", null, "User Menu", "Facebook Signup Clicked", 0);
		BaseActivity baseActivity = this.activity;
		((DrawerLayout) baseActivity.binding.drawerLayout).addDrawerListener(new DrawerCloseListener(this));
		((DrawerLayout) baseActivity.binding.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		((DrawerLayout) baseActivity.binding.drawerLayout).closeDrawer(Gravity.END);
	}
}
