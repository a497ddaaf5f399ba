/*
 * Starts the next page load as bound positions near the end of the adapter. BrowseAdapter calls
 * OnScroll with each bound position. Nothing happens while paging is off, a refresh is running, or
 * the fragment is inactive. A pending LoadTimeoutTask younger than 5 seconds holds back the load
 * and may be brought forward to fire at the 5-second mark.
 */
package app.browse;

import com.welvibex.android.Application;
import com.welvibex.android.model.browse.ScrollListener;

import java.util.Objects;

import app.config.DataManager;
import app.toppicks.TopPicksFragment;

/**
 * Implements the scroll pagination used by browses.
 */
public final class ScrollPaginationListener extends ScrollListener {
    public final BaseBrowseFragment fragment;

    public ScrollPaginationListener(final BaseBrowseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void OnScroll(final int firstVisible) {
        final BaseBrowseFragment fragment = this.fragment;
        if (fragment.isPagingEnabled() && !fragment.refreshing && fragment.isAttachedAndActive()) {
            // When the override is set, it is raised to the first visible position, and a position
            // at or past it ends the call.
            if (fragment.spanCountOverride != null) {
                final int maxVisibleItem = Objects.requireNonNull(fragment.layoutManager)
                    .findFirstVisibleItemPosition();
                if (maxVisibleItem > Objects.requireNonNull(fragment.spanCountOverride).intValue()) {
                    fragment.spanCountOverride = maxVisibleItem;
                }
                if (firstVisible >= Objects.requireNonNull(fragment.spanCountOverride).intValue()) {
                    return;
                }
            }

            final int countRemaining = Objects.requireNonNull(fragment.adapter).getItemCount() - firstVisible;
            // Fewer than 20 rows left starts a load. Example: 100 rows with position 85 bound
            // leaves 15, so a load begins.
            if (countRemaining < 20) {
                if (fragment.loadingTimeout != null) {
                    final long elapsed;
                    final long requestTime = System.currentTimeMillis();
                    // Example: timeout started at t=1000 with 20000 ms, now t=3000. It would
                    // finish at 21000, more than 5000 ahead, so it is reposted to run 5000 - 2000
                    // = 3000 ms from now.
                    if (requestTime - Objects.requireNonNull(fragment.loadingTimeout).startTime < 5000) {
                        final long expectedFinishTime = Objects.requireNonNull(fragment.loadingTimeout).startTime
                            + Objects.requireNonNull(fragment.loadingTimeout).durationMs;
                        if (expectedFinishTime - requestTime > 5000) {
                            elapsed = 5000 - (requestTime - Objects.requireNonNull(fragment.loadingTimeout).startTime);
                            Application.instance.removeCallbacks(fragment.loadingTimeout);
                            Objects.requireNonNull(fragment.loadingTimeout).startTime = System.currentTimeMillis();
                            Objects.requireNonNull(fragment.loadingTimeout).durationMs = elapsed;
                            Application.instance.postDelayed(fragment.loadingTimeout, elapsed);
                        }
                        // A timeout younger than 5 seconds always ends the call here, even when it
                        // is not rescheduled.
                        return;
                    }
                    // A timeout at least 5 seconds old is cancelled, and loading proceeds right
                    // away.
                    Application.instance.removeCallbacks(fragment.loadingTimeout);
                    fragment.loadingTimeout = null;
                }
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
}
