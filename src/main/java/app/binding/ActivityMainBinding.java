package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.welvibex.android.view.widgets.AdaptiveButton;
import com.welvibex.android.view.widgets.FrameLayoutWithGrey;
import com.welvibex.android.view.widgets.PosterTransition;

/**
 * The views of activity_main, bound by BaseActivity. Every reader of the main activity's views
 * goes through these fields.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout rootView;
    /** bottom_overlay_holder: holds the bottom overlay's views. */
    public final FrameLayout bottomOverlayContainer;
    /** bottom_overlay_wrapper: the frame around the holder, shown while an overlay is set. */
    public final FrameLayout bottomOverlayBackground;
    public final DrawerLayout drawerLayout;
    public final AdaptiveButton goPremiumButton;
    /** main_content: the drawer layout's content child. */
    public final FrameLayout mainContent;
    /** remote_fab: the Roku remote button. */
    public final FloatingActionButton floatingButton;
    /** remote_fab_wrapper: the frame that places the Roku remote button. */
    public final FrameLayout floatingContainer;
    /** right_drawer: the user menu. */
    public final SideDrawerBinding sideDrawer;
    /** sliding_toolbar_tabs: the main tabs, within the toolbar. */
    public final TabLayout tabLayout;
    /** tabcontent: where the screens' fragments are shown. */
    public final FrameLayoutWithGrey fragmentContainer;
    /** tabhost: toolbar, tabs and fragment container; padded above the bottom overlay. */
    public final RelativeLayout contentContainer;
    public final Toolbar toolbar;
    public final View toolbarShadow;
    /** transitionPoster: the poster that moves from a cell to the opened screen. */
    public final PosterTransition posterTransition;

    public ActivityMainBinding(DrawerLayout rootView, FrameLayout bottomOverlayContainer, FrameLayout bottomOverlayBackground,
            DrawerLayout drawerLayout, AdaptiveButton goPremiumButton, FrameLayout mainContent,
            FloatingActionButton floatingButton, FrameLayout floatingContainer, SideDrawerBinding sideDrawer,
            TabLayout tabLayout, FrameLayoutWithGrey fragmentContainer, RelativeLayout contentContainer, Toolbar toolbar,
            View toolbarShadow, PosterTransition posterTransition) {
        this.rootView = rootView;
        this.bottomOverlayContainer = bottomOverlayContainer;
        this.bottomOverlayBackground = bottomOverlayBackground;
        this.drawerLayout = drawerLayout;
        this.goPremiumButton = goPremiumButton;
        this.mainContent = mainContent;
        this.floatingButton = floatingButton;
        this.floatingContainer = floatingContainer;
        this.sideDrawer = sideDrawer;
        this.tabLayout = tabLayout;
        this.fragmentContainer = fragmentContainer;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
        this.toolbarShadow = toolbarShadow;
        this.posterTransition = posterTransition;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }
}
