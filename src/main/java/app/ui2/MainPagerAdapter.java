/*
 * Supplies the three main tab pages to a ViewPager2, building a new fragment on each request:
 * position 0 is the app manager, 1 top picks and 2 the watchlist, with a matching selector icon
 * per position in tabIcons.
 */
package app.ui2;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.appmanager.AppManagerFragment;
import app.toppicks.TopPicksFragment;
import app.favorites.ui.WatchlistFragment;

import com.welvibex.androidapp.R;

public final class MainPagerAdapter extends FragmentStateAdapter {
  public final int[] tabIcons = {
      R.drawable.tab_phone_selector, R.drawable.tab_home_selector, R.drawable.tab_favorite_selector};

  public MainPagerAdapter(Fragment fragment) {
    super(fragment);
  }

  @Override
  public Fragment createFragment(int position) {
    // Return a NEW fragment instance in createFragment(int)
    switch (position) {
      case 0:
        return new AppManagerFragment();
      case 1:
        return new TopPicksFragment();
      case 2:
        return new WatchlistFragment();
    }
    // Any position outside 0 to 2 falls back to a top picks page.
    return new TopPicksFragment();
  }

  @Override
  public int getItemCount() {
    return 3;
  }
}
