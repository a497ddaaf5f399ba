/*
 * Abstract list-fragment base; each subclass reports whether its tab is ready through isTabReady.
 */
package app.ui2;

public abstract class AbstractTabFragment extends BaseListFragment {
    public abstract boolean isTabReady();
}
