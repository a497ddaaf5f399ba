/*
 * Handles the app bar user menu click: logs an analytics event, registers a one-shot
 * DrawerCloseListener2, locks the drawer closed and closes the end drawer, whose finished close
 * then posts the tab selection. The listener is added before closeDrawer so that it receives this
 * close.
 */
package app.ui2;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ads2.AnalyticsTracker;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

public final class UserMenuClickListener2 implements View.OnClickListener {
  public final MainActivity activity;

  public UserMenuClickListener2(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    AnalyticsTracker.sendGaEvent("App Bar", null, "User Menu",
        activity.getString(R.string.act_favorite_clicked), 0);
    ((DrawerLayout) activity.binding.drawerLayout).addDrawerListener(new DrawerCloseListener2(this));
    ((DrawerLayout) activity.binding.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    ((DrawerLayout) activity.binding.drawerLayout).closeDrawer(Gravity.END);
  }
}
