/*
 * Hosts the three top-level tabs (app manager, top picks, watchlist) in a ViewPager2 tied to the
 * activity's shared TabLayout, and adds the search and user-menu actions to the activity's menu.
 * currentTab is the shared selection: onCreate restores it, PageChangeListener updates it on each
 * page change, onSaveInstanceState stores it, and onResume logs analytics for it. Views are built
 * in onCreateView and torn down in onDestroyView, and a drawer layout listener is attached in
 * onStart and removed in onStop.
 */
package app.ui2;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.Insets;
import androidx.core.view.MenuProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.StorageState;
import com.welvibex.android.data.storage.TopPicksStorageHolder;
import com.welvibex.android.model.browse.TopPicks;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import events.SelectTabEvent;
import transition.PosterTransitionDest;
import app.ads2.AnalyticsTracker;
import app.ads2.ThemeColors;

public class MainTabsFragment extends BaseAdFragment
        implements Sized, PosterTransitionDest, NavigationAware, MenuProvider {

    /**
     * Pager positions; PageChangeListener and SelectTabEvent use the same numbers.
     */
    private static final int TAB_APP_MANAGER = 0;
    private static final int TAB_TOP_PICKS = 1;
    private static final int TAB_WATCHLIST = 2;

    public com.google.android.gms.iid.i_2 binding;
    
    /**
     * Tab requested for the next onStart, which applies it and clears it, so it overrides
     * currentTab only once.
     */
    public Integer pendingTab;
    /**
     * Starts on top picks unless the arguments or the saved state choose another tab.
     */
    public int currentTab = TAB_TOP_PICKS;

    public PageChangeListener pageListener;
    public MainPagerAdapter adapter;
    public TabLayoutMediator tabMediator;

    public TabLayout tabLayout;

    @Override
    public int getToolbarOffset(MainActivity activity) {
        return 0;
    }

    @Override
    public Long getDataTimestamp(MainActivity activity) {
        // Returns a timestamp only when picks are loaded and the storage reports ready; otherwise
        // it returns null.
        final TopPicks picks = TopPicksStorageHolder.INSTANCE.loadTopPicks(false);
        if (picks != null && TopPicksStorageHolder.INSTANCE.state == StorageState.ready) {
            return picks.getTimestamp();
        }
        return null;
    }

    @Override
    public View getAdView() {
        return binding.j();
    }

    @Override
    public final void adjustOverlayMargins(MainActivity activity, List list, ViewGroup parent, View labelOverlay) {
        // No action.
    }

    @Override
    public final int size2() {
        return 0;
    }

    @Override
    public Point getContentOffset(Insets insets, List nonTouchables) {
        // Keeps the top inset and moves the content right past any non-touchable area that reaches
        // below it near the left edge. For example, with top 24 px, toolbar height 56 px and a
        // rect with left 0, bottom 80 and right 120, the result is Point(120, 24); a rect with
        // left 60 is ignored.
        int top = insets.top;
        int right = 0;
        if (nonTouchables != null) {
            final Resources res = getResources();
            // The toolbar height doubles as the width of the left zone that counts.
            final int landMargin = res.getDimensionPixelSize(R.dimen.toolbar_height);
            for (Rect rect : (List<Rect>) nonTouchables) {
                if (rect.bottom > insets.top && rect.left < landMargin) {
                    // Takes the largest right edge so the content clears every such area.
                    right = Math.max(right, rect.right);
                }
            }
        }
        return new Point(right, top);
    }

    @Override
    public final Object getContent() {
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MainActivity actv = getMainActivity();

        // The required pager is checked before the binding is built, so a missing pager fails at
        // once with its resource name.
        final View root = inflater.inflate(R.layout.root_fragment, null, false);
        final ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(root, R.id.pager);
        if (pager == null) {
            final String resourceName = root.getResources().getResourceName(R.id.pager);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new com.google.android.gms.iid.i_2(27, (RelativeLayout) root, pager);
        setupAdLayout(binding.j(), actv, inflater, savedInstanceState);

        // Creates the page callback; the pager then keeps all three pages alive, because with an
        // offscreen limit of 2 no page is more than two away from the current one.
        pageListener = new PageChangeListener(this);
        ((ViewPager2) binding.c).setOffscreenPageLimit(2);
        ((ViewPager2) binding.c).registerOnPageChangeCallback(pageListener);
        adapter = new MainPagerAdapter(this);
        // An IllegalStateException from setAdapter is ignored, and setup continues with the same
        // pager.
        try {
            ((ViewPager2) binding.c).setAdapter(adapter);
        } catch (IllegalStateException ignored) {
        }

        ((ViewPager2) binding.c).setCurrentItem(currentTab, false);
        // The TabLayout belongs to the activity and is shared: this fragment shows it in
        // onViewCreated, then hides and unbinds it in onDestroyView.
        tabLayout = (TabLayout) actv.binding.tabLayout;
        ThemeColors.ensureLoaded();
        tabLayout.setSelectedTabIndicatorColor(ThemeColors.accentColor);
        tabMediator = new TabLayoutMediator(tabLayout, (ViewPager2) binding.c,
                new androidx.core.view.inputmethod.a_2(this, 2));
        // Attaching links the tab titles and selection to the pager; onDestroyView detaches the
        // mediator first.
        tabMediator.attach();
        
        // The toolbar shadow is hidden only on the app manager tab, which PageChangeListener
        // repeats on each page change.
        if (actv.getToolbar() != null) {
            actv.binding.toolbarShadow.setVisibility((currentTab == 0) ? View.GONE : View.VISIBLE);
        }
        
        return binding.j();
    }

    @Override
    public void onStart() {
        super.onStart();
        final MainActivity actv = getMainActivity();
        // The activity keeps only one layout listener: a second attach is logged and skipped, and
        // onStop removes the listener and clears the field so the next onStart can attach again.
        if (actv.layoutChangeListener != null) {
            AnalyticsTracker.logMessage("Drawer layout listener already attached");
        } else {
            actv.layoutChangeListener = new MainLayoutChangeListener(actv, 2);
            actv.binding.sideDrawer.root.addOnLayoutChangeListener(actv.layoutChangeListener);
        }

        // This jump scrolls smoothly, unlike the initial placement in onCreateView.
        if (pendingTab != null) {
            currentTab = pendingTab;
            pendingTab = null;
            ((ViewPager2) binding.c).setCurrentItem(currentTab);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        final MainActivity actv = getMainActivity();
        if (actv.layoutChangeListener == null) {
            AnalyticsTracker.logMessage("Drawer layout listener is not attached");
        } else {
            actv.binding.sideDrawer.root.removeOnLayoutChangeListener(actv.layoutChangeListener);
            actv.layoutChangeListener = null;
        }
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final MainActivity actv = getMainActivity();
        final ActionBar aBar = actv.getSupportActionBar();
        if (aBar != null) {
            aBar.setDisplayHomeAsUpEnabled(false);
            aBar.setHomeButtonEnabled(false);
        }
        // Clears the toolbar title and shows the shared TabLayout while this fragment's view
        // exists.
        actv.getToolbar().setTitle("");
        tabLayout.setVisibility(View.VISIBLE);
        actv.updatePremiumButton();
        // Registered here and removed in onDestroyView, so the search and user-menu items exist
        // only while the view does.
        getMainActivity().addMenuProvider(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sends a screen view and a load event for the current tab; any other value sends nothing.
        switch (currentTab) {
            case TAB_WATCHLIST:
                AnalyticsTracker.sendScreenView("Watchlist", null);
                AnalyticsTracker.sendGaEvent("Watchlist", null, "Page Loaded", "", 0);
                break;
            case TAB_TOP_PICKS:
                AnalyticsTracker.sendScreenView("Top Picks", null);
                AnalyticsTracker.sendGaEvent("Top Picks", null, "Top Picks Loaded", "", 0);
                break;
            case TAB_APP_MANAGER:
                AnalyticsTracker.sendScreenView("App Manager", "Left Nav Screen");
                AnalyticsTracker.sendGaEvent("App Manager", "Left Nav", "App Manager Loaded", "", 0);
                break;
        }
    }

    @Override
    public final void onDestroyView() {
        // Detaches the mediator before the shared TabLayout is hidden and unbound, so it stops
        // syncing tabs with a pager that is going away.
        tabMediator.detach();
        tabMediator = null;
        adapter = null;
        pageListener = null;
        tabLayout.setVisibility(View.GONE);
        tabLayout.setupWithViewPager(null);
        tabLayout = null;
        getMainActivity().removeMenuProvider(this);
        super.onDestroyView();
        ((ViewPager2) binding.c).setAdapter(null);
        ((ViewPager2) binding.c).unregisterOnPageChangeCallback(pageListener);
        binding = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Stored under the key that onCreate reads, so a recreated fragment returns to the same
        // tab.
        state.putInt("default_tab", currentTab);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Arguments apply only to a fresh creation; after recreation the saved state wins, falling
        // back to top picks.
        if (savedInstanceState == null) {
            if (args != null) {
                currentTab = args.getInt("default_tab", currentTab);
            }
        } else {
            currentTab = savedInstanceState.getInt("default_tab", TAB_TOP_PICKS);
        }
    }

    /**
     * Delivered on the main thread, and ignored while the fragment is not attached and active,
     * since the binding is nulled in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectTabEvent event) {
        if (!isAttachedAndActive()) {
            return;
        }
        ((ViewPager2) binding.c).setCurrentItem(event.tabId);
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        final MainActivity actv = getMainActivity();
        final long itemId = item.getItemId();
        if (R.id.action_search == itemId) {
            actv.openSearch();
            return true;
        }
        if (R.id.action_user_menu == itemId) {
            // The event value is 1 for a logged-in user and 0 otherwise.
            AnalyticsTracker.sendGaEvent("App Bar", null, "User Menu Clicked",
                    "", StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0);
            AnalyticsTracker.logAmplitudeEvent("User Menu Clicked", null);
            ((DrawerLayout) actv.binding.drawerLayout).openDrawer(Gravity.END);
            return true;
        }
        // Returning false lets other menu providers handle the item.
        return false;
    }
}
