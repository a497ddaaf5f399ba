/*
 * Delayed task that ends a wait for data: after the delay it clears the fragment's pending timeout
 * and either starts loading or shows the loading indicator again.
 */
package app.browse;

import app.config.DataManager;
import app.toppicks.TopPicksFragment;

public final class LoadTimeoutTask implements Runnable {
    public final BaseBrowseFragment fragment;
    /**
     * Mutable so ScrollPaginationListener can shorten the wait and post the task again.
     */
    public long startTime;
    public long durationMs;

    public LoadTimeoutTask(final BaseBrowseFragment fragment, final long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
        // Default wait of 20 seconds.
        this.durationMs = 20000;
    }

    @Override
    public final void run() {
        final BaseBrowseFragment fragment = this.fragment;
        // Does nothing once the fragment is no longer attached and active.
        if (fragment.isAttachedAndActive()) {
            fragment.setLoadingIndicator(false);
            fragment.loadingTimeout = null;
            // The flag tells DataManager whether this is the top picks fragment; if data is not
            // loaded, the indicator is turned back on and loading waits.
            if (DataManager.getInstance().isLoaded(
                (Object) fragment instanceof TopPicksFragment,
                true
            )) {
                fragment.onLoadStart(fragment.getMainActivity());
            } else {
                fragment.setLoadingIndicator(true);
            }
        }
    }
}
