package com.welvibex.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.android.AppTestBase;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.io.File;

import app.binding.SideDrawerBinding;
import app.toppicks.TopPicksFragment;
import app.ui2.MainTabsFragment;

/**
 * The start: Android starts the Application and the launcher activity; the main screen shows its
 * three tabs with Top Picks selected, and the user menu opens the drawer with its items. Pictures
 * of both go to target/screenshots/main.png and target/screenshots/main_drawer.png.
 */
public class MainActivityStartTest extends AppTestBase {

    @Test
    public void mainScreenShowsTabsAndDrawer() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();

        waitUntil("the main tabs", () -> activity.getBackStackFragment(0) instanceof MainTabsFragment
                && ((MainTabsFragment) activity.getBackStackFragment(0)).adapter != null);
        MainTabsFragment tabs = (MainTabsFragment) activity.getBackStackFragment(0);
        TabLayout tabLayout = activity.binding.tabLayout;
        assertEquals(View.VISIBLE, tabLayout.getVisibility());
        assertEquals(3, tabLayout.getTabCount());
        assertEquals(1, tabLayout.getSelectedTabPosition());
        ViewPager2 pager = tabs.getView().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        waitUntil("the Top Picks page", () -> tabs.getChildFragmentManager().findFragmentByTag("f1") != null);
        Fragment page = tabs.getChildFragmentManager().findFragmentByTag("f1");
        assertTrue(page instanceof TopPicksFragment);
        TopPicksFragment topPicks = (TopPicksFragment) page;
        waitUntil("the Top Picks sections", () -> topPicks.adapter != null && topPicks.adapter.getItemCount() > 1);
        runFrames(activity, 500);
        // The tabs lie within the toolbar: the first row of Top Picks lies wholly below both.
        View firstRow = ((RecyclerView) topPicks.getScrollView()).findViewHolderForAdapterPosition(1).itemView;
        assertTrue(inWindow(firstRow).top >= Math.max(inWindow(activity.binding.toolbar).bottom, inWindow(tabLayout).bottom));
        assertNotNull(activity.binding.toolbar.getMenu().findItem(R.id.action_search));
        assertNotNull(activity.binding.toolbar.getMenu().findItem(R.id.action_user_menu));
        File mainPicture = saveScreenshot(activity, "main");
        assertTrue(mainPicture.length() > 0);

        // The user-menu button opens the drawer on the right with its items.
        shadowOf(activity).clickMenuItem(R.id.action_user_menu);
        runFrames(activity, 1000);
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.END));
        SideDrawerBinding drawer = activity.binding.sideDrawer;
        for (View item : new View[] {drawer.drawerSignIn, drawer.drawerSignupEmail, drawer.drawerSignupFacebook,
                drawer.favorites, drawer.settings, drawer.help, drawer.privacyPolicy}) {
            assertTrue(item.isShown());
            assertTrue(item.hasOnClickListeners());
        }
        saveScreenshot(activity, "main_drawer");
    }
}
