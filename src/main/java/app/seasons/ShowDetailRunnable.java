/*
 * Runs a deferred show detail task chosen by kind, casting target and arg to the types that task
 * needs. Kind 0 expands an episode cell and hands it to the fragment's EpisodeExpandListener. Kind
 * 1 restores the saved scroll position once system insets are known. Any other kind, as posted by
 * ShowDetailScrollListener, shows the episode coach mark. Every branch first checks that the
 * fragment is still attached and active, so a task that runs late does nothing.
 */
package app.seasons;

import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;

import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.EpisodeCell;
import com.welvibex.android.view.widgets.SizeAwareRecyclerView;
import com.welvibex.androidapp.R;

/**
 * Runs one of several show detail tasks, selected by kind.
 */
public final class ShowDetailRunnable implements Runnable {

    /**
     * The meaning of target and arg depends on kind: a fragment and an EpisodeCell, a fragment and
     * Insets, or a scroll listener and a MainActivity.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public ShowDetailRunnable(int fmt, Object x, Object val) {
        kind = fmt;
        target = x;
        arg = val;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Expand the cell unless already expanded and let the
                // section listener scroll it into view
                ShowDetailFragment sdfrg = ((ShowDetailFragment) target);
                EpisodeCell episodeCell = ((EpisodeCell) arg);

                // toggleExpanded runs first so that expandEpisode sees the episode as expanded and
                // scrolls it; a cell that is already expanded is left untouched.
                if (sdfrg.isAttachedAndActive()
                        && !episodeCell.getEpisode().getExpanded()) {
                    episodeCell.toggleExpanded();
                    EpisodeExpandListener sectionListener
                            = sdfrg.sectionListener;
                    if (sectionListener != null)
                        sectionListener.expandEpisode(episodeCell);
                    else return;
                } else return;
                return;
            case 1:
                // Restore the stored scroll position once the insets are known
                sdfrg = ((ShowDetailFragment) target);
                Insets insets = (Insets) arg;
                // Cleared before the active check, so the pending task reference is dropped even
                // when nothing is restored.
                sdfrg.pendingInsetsTask = null;

                // restorePhase 1 marks the restore as done; this branch sets it at the end, so a
                // second run skips.
                if (sdfrg.isAttachedAndActive()
                        && 1 != sdfrg.restorePhase) {
                    MainActivity activity = sdfrg.getMainActivity();
                    // Set so that the next onScrolled call skips moving the backdrop and toolbar
                    // for this programmatic scroll.
                    sdfrg.seasonsReady = true;

                    if (sdfrg.restoredFirstVisible > 0) {
                        int statusBarColor = ContextCompat.
                                getColor(activity, R.color.status_bar_bkg);
                        Window window = activity.getWindow();
                        window.setStatusBarColor(statusBarColor);
                    }

                    // Phase 3 animates with a centering smooth scroller, and other phases jump at
                    // once; a null stored offset falls back to the top inset.
                    if (3 == sdfrg.restorePhase) {
                        CenterSmoothScroller scroller = new CenterSmoothScroller
                                ((SizeAwareRecyclerView) sdfrg.binding.b, sdfrg.restoredFirstVisible,
                                        sdfrg.restoredFirstOffset != null
                                                ? sdfrg.restoredFirstOffset :
                                                insets.top);
                        sdfrg.layoutManager.startSmoothScroll(scroller);
                    } else {
                        sdfrg.layoutManager.scrollToPositionWithOffset(sdfrg.restoredFirstVisible,
                                sdfrg.restoredFirstOffset != null
                                        ? sdfrg.restoredFirstOffset : insets.top);
                    }
                    sdfrg.restorePhase = 1;
                } else return;
                return;
            default:
                // Show the episode coach mark if the fragment is still active
                ShowDetailScrollListener sdScrollListener = ((ShowDetailScrollListener) target);
                MainActivity activity = ((MainActivity) arg);
                sdfrg = sdScrollListener.owner;

                if (sdfrg.isAttachedAndActive()) {
                    sdfrg.showCoachMark(activity);
                } else return;
        }
    }
}
