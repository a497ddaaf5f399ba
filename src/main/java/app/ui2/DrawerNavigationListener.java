/*
 * One-shot drawer listener: once the drawer has fully closed it unregisters itself from the
 * owner's drawer layout and pushes a new AccountSettingsFragment, so the screen change waits for
 * the close to finish.
 */
package app.ui2;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.settings2.AccountSettingsFragment;

public final class DrawerNavigationListener implements DrawerLayout.DrawerListener {
  public final MenuClickListener owner;

  public DrawerNavigationListener(MenuClickListener owner) {
    this.owner = owner;
  }

  @Override public void onDrawerStateChanged(int newState) {}
  @Override public void onDrawerSlide(View drawerView, float slideOffset) {}
  @Override public void onDrawerOpened(View drawerView) {}

  @Override public void onDrawerClosed(View drawerView) {
    ((DrawerLayout) owner.activity.binding.drawerLayout).removeDrawerListener(this);
    owner.activity.pushFragment(new AccountSettingsFragment());
  }
}
