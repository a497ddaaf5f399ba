/*
 * One-shot drawer listener: when the drawer finishes closing it removes itself from the owner's
 * drawer layout and posts a SelectTabEvent with argument 2 on the default EventBus; the other
 * callbacks do nothing.
 */
package app.ui2;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import org.greenrobot.eventbus.EventBus;
import events.SelectTabEvent;

public final class DrawerCloseListener2 implements DrawerLayout.DrawerListener {
  public final UserMenuClickListener2 owner;

  public DrawerCloseListener2(UserMenuClickListener2 owner) {
    this.owner = owner;
  }

  @Override public void onDrawerStateChanged(int newState) {}
  @Override public void onDrawerSlide(View drawerView, float slideOffset) {}
  @Override public void onDrawerOpened(View drawerView) {}

  @Override public void onDrawerClosed(View drawerView) {
    ((DrawerLayout) owner.activity.binding.drawerLayout).removeDrawerListener(this);
    EventBus.getDefault().post(new SelectTabEvent(2));
  }
}
