package app.ui2;

/**
 * The screens shown as the main tabs (My Apps, Top Picks, Watchlist). They sit under the tabs'
 * toolbar, so the activity leaves their toolbar and back stack handling to MainTabsFragment.
 */
public interface BrowseCallbacks {
}
