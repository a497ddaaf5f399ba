/*
 * Holds the views of one of two layouts as final fields; the constructor used fixes layoutType,
 * and getRoot returns the matching root. Where the two layouts put different widget classes under
 * the same name, the field is typed View, ViewGroup or Object, so a caller must check layoutType
 * before casting it to a specific widget.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.welvibex.android.view.widgets.AdaptiveButton;
import com.welvibex.android.view.widgets.FrameLayoutWithGrey;
import com.welvibex.android.view.widgets.PosterTransition;

// one binding class serves two layouts; layoutType tells which one
public final class DrawerBinding implements ViewBinding {
    /**
     * 0 from the first constructor and 1 from the second; getRoot treats any value other than 0 as
     * the second layout.
     */
    public final int layoutType;
    /**
     * Root of layout 1; in layout 0 it is an inner RelativeLayout.
     */
    public final RelativeLayout rootLayout;
    /**
     * A DrawerLayout and the root in layout 0, and a LinearLayout in layout 1.
     */
    public final ViewGroup rootView;
    /**
     * A DrawerLayout in layout 0 but a RadioButton in layout 1, as are footer, tabs and gridFrame.
     */
    public final View sideDrawer;
    public final FrameLayout frame;
    public final ViewGroup header;
    public final View footer;
    public final View actionButton;
    public final View fab;
    public final View centerView;
    /**
     * Declared Object because layout 0 passes a SideDrawerBinding and layout 1 passes a
     * RadioButton.
     */
    public final Object tabs;
    public final ViewGroup tabsContainer;
    public final FrameLayout contentFrame;
    public final View gridFrame;
    public final ViewGroup appBar;
    public final View posterTransition;

    /**
     * Layout 0: the parameter order differs from the field order, and each argument goes to the
     * field of the same name.
     */
    public DrawerBinding(
        DrawerLayout rootView,
        FrameLayout contentFrame,
        FrameLayout frame,
        DrawerLayout sideDrawer,
        AdaptiveButton actionButton,
        FrameLayout header,
        FloatingActionButton fab,
        FrameLayout footer,
        SideDrawerBinding tabs,
        TabLayout tabsContainer,
        FrameLayoutWithGrey gridFrame,
        RelativeLayout rootLayout,
        Toolbar appBar,
        View centerView,
        PosterTransition posterTransition
    ) {
        layoutType = 0;
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.frame = frame;
        this.sideDrawer = sideDrawer;
        this.actionButton = actionButton;
        this.header = header;
        this.fab = fab;
        this.footer = footer;
        this.tabs = tabs;
        this.tabsContainer = tabsContainer;
        this.gridFrame = gridFrame;
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.centerView = centerView;
        this.posterTransition = posterTransition;
    }

    /**
     * Layout 1: rootLayout is the first argument and becomes the root.
     */
    public DrawerBinding(
        RelativeLayout rootLayout,
        LinearLayout rootView,
        RadioButton sideDrawer,
        ScrollView frame,
        LinearLayout header,
        RadioButton footer,
        LinearLayout actionButton,
        LinearLayout fab,
        View centerView,
        RadioButton tabs,
        LinearLayout tabsContainer,
        FrameLayout contentFrame,
        RadioButton gridFrame,
        LinearLayout appBar,
        LinearLayout posterTransition
    ) {
        layoutType = 1;
        this.rootLayout = rootLayout;
        this.rootView = rootView;
        this.sideDrawer = sideDrawer;
        this.frame = frame;
        this.header = header;
        this.footer = footer;
        this.actionButton = actionButton;
        this.fab = fab;
        this.centerView = centerView;
        this.tabs = tabs;
        this.tabsContainer = tabsContainer;
        this.contentFrame = contentFrame;
        this.gridFrame = gridFrame;
        this.appBar = appBar;
        this.posterTransition = posterTransition;
    }

    @Override
    public View getRoot() {
        switch (layoutType) {
            case 0:
                // The cast always holds, because only the first constructor sets layoutType 0 and
                // it takes rootView as a DrawerLayout.
                return (DrawerLayout) rootView;
            default:
                return rootLayout;
        }
    }
}
