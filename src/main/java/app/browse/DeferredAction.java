/*
 * Gathers several small deferred jobs into one Runnable. caseId picks the job and the type that
 * target is cast to, so the two must match or the cast throws. The jobs restart a browse, turn on
 * pagination once, toggle touch-mode click areas, apply insets, re-check loading, expand an
 * episode cell, or drain a delayed task queue until it says to stop.
 */
package app.browse;

import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.facebook.internal.h_2;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.EpisodeCell;

import java.util.concurrent.ThreadPoolExecutor;

import app.config.DataManager;
import app.binding.InfoTableBinding;
import app.databinding.ItemRowBinding;
import app.episodes.ProgressProvider;
import app.movieinfo.InfoCallback;
import app.settings2.BaseSettingsFragment;
import app.seasons.EpisodeExpandListener;
import app.seasons.ItemViewHolder;
import app.seasons.SectionScrollListener;
import app.seasons.ShowDetailFragment;
import app.tasks.DelayedTaskQueue;
import app.toppicks.TopPicksFragment;
import app.util.ViewUtils;

public final class DeferredAction implements Runnable {
    public final int caseId;
    public final Object target;

    public DeferredAction(Object target, int i) {
        this.caseId = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                ContinueWatchingFragment continueWatchingFragment = (ContinueWatchingFragment) target;
                e_2.p(continueWatchingFragment, "this$0");
                MainActivity welvibexActivity = continueWatchingFragment.getMainActivity();
                e_2.o(welvibexActivity, "welvibexActivity");
                continueWatchingFragment.resetBrowse(welvibexActivity);
                return;
            case 1:
                TopPicksAdapter topPicksAdapter = (TopPicksAdapter) target;
                e_2.p(topPicksAdapter, "$adapter");
                // The flag makes this a one-time switch: the pagination row is updated only the
                // first time.
                if (!topPicksAdapter.paginationEnabled) {
                    topPicksAdapter.paginationEnabled = true;
                    topPicksAdapter.updatePaginationRow();
                    return;
                }
                return;
            case 2:
                InfoCallback infoCallback = (InfoCallback) target;
                int mode = InfoCallback.defaultMode;
                e_2.p(infoCallback, "this$0");
                InfoTableBinding infoTableBinding = infoCallback.binding;
                boolean isTouchModeEnabled = ViewUtils.isTouchModeEnabled(infoTableBinding.subtitle);
                h_2 clickListener = new h_2(infoCallback, 11);
                View textView = infoTableBinding.titleText;
                // In touch mode the same listener is attached to the subtitle and the title, and
                // the title is shown; otherwise the title is hidden.
                if (isTouchModeEnabled) {
                    infoTableBinding.subtitle.setOnClickListener(clickListener);
                    textView.setVisibility(0);
                    textView.setOnClickListener(clickListener);
                    return;
                } else {
                    Animation animation = textView.getAnimation();
                    // The title is left as it is while its animation has started and not ended, so
                    // a running animation is not cut short.
                    if (animation == null || !animation.hasStarted() || animation.hasEnded()) {
                        textView.setVisibility(8);
                        return;
                    }
                    return;
                }
            case 3:
                BaseSettingsFragment baseSettingsFragment = (BaseSettingsFragment) target;
                int menuId = BaseSettingsFragment.MENU_ID;
                // Insets are applied only when the fragment is ready and its RecyclerView exists.
                if (baseSettingsFragment.isReady()) {
                    RecyclerView recyclerView = baseSettingsFragment.getRecyclerView();
                    if (recyclerView != null) {
                        baseSettingsFragment.applyInsets(baseSettingsFragment.getMainActivity(), recyclerView);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                // Does the same one-time pagination switch as case 1, but reaches the adapter
                // through the scroll listener's state, which may be null.
                TopPicksAdapter topPicksAdapter2 = ((SectionScrollListener) target).state.callback;
                if (topPicksAdapter2 != null && !topPicksAdapter2.paginationEnabled) {
                    topPicksAdapter2.paginationEnabled = true;
                    topPicksAdapter2.updatePaginationRow();
                    return;
                }
                return;
            case 5:
                ShowDetailFragment showDetailFragment = (ShowDetailFragment) target;
                // The season status is cleared first; loading restarts only if DataManager reports
                // data loaded for this kind of fragment.
                showDetailFragment.seasonStatus = null;
                if (DataManager.getInstance().isLoaded((Object) showDetailFragment instanceof TopPicksFragment, false)) {
                    showDetailFragment.onLoadStart(showDetailFragment.getMainActivity());
                    return;
                }
                return;
            case 6:
                ItemViewHolder itemViewHolder = (ItemViewHolder) target;
                ItemRowBinding itemRowBinding = itemViewHolder.binding;
                boolean isTouchModeEnabled2 = ViewUtils.isTouchModeEnabled(itemRowBinding.actionView);
                h_2 clickListener2 = new h_2(itemViewHolder, 15);
                View view = itemRowBinding.footerView;
                if (isTouchModeEnabled2) {
                    itemRowBinding.actionView.setOnClickListener(clickListener2);
                    view.setOnClickListener(clickListener2);
                    view.setVisibility(0);
                    return;
                } else {
                    Animation animation2 = view.getAnimation();
                    // Same rule as case 2: the footer view is hidden unless its animation is in
                    // progress.
                    if (animation2 == null || !animation2.hasStarted() || animation2.hasEnded()) {
                        view.setVisibility(8);
                        return;
                    }
                    return;
                }
            case 7:
                EpisodeCell episodeCell = (EpisodeCell) target;
                int animationDuration = EpisodeCell.ANIMATION_DURATION;
                // The cell is toggled before its listener is told, so the listener sees the new
                // state.
                episodeCell.toggleExpanded();
                ProgressProvider progressProvider = episodeCell.clickListener;
                if (progressProvider != null) {
                    ((EpisodeExpandListener) progressProvider).expandEpisode(episodeCell);
                    return;
                }
                return;
            default:
                DelayedTaskQueue delayedTaskQueue = (DelayedTaskQueue) target;
                ThreadPoolExecutor threadPoolExecutor = DelayedTaskQueue.executor;
                delayedTaskQueue.getClass();
                // Loops until nextDelay returns -1. A delay of 0 loops again at once; a positive
                // delay waits on the queue's monitor, so a notify on the queue ends the wait
                // early.
                while (true) {
                    long pollRateNanos = delayedTaskQueue.nextDelay(System.nanoTime());
                    if (pollRateNanos == -1) {
                        return;
                    }
                    if (pollRateNanos > 0) {
                        // Splits nanoseconds into milliseconds and a remainder below 1,000,000,
                        // the range Object.wait accepts. Example: 2,500,000 ns gives 2 ms and
                        // 500,000 ns.
                        long sleepTimeMillis = pollRateNanos / 1000000;
                        long sleepTimeMillis2 = pollRateNanos - (sleepTimeMillis * 1000000);
                        synchronized (delayedTaskQueue) {
                            int nanos = (int) sleepTimeMillis2;
                            try {
                                // An interrupt only ends the wait; the loop then recomputes the
                                // delay.
                                delayedTaskQueue.wait(sleepTimeMillis, nanos);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }
        }
    }
}
