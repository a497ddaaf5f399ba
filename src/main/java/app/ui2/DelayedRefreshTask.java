/*
 * Runnable that drives a BaseListFragment's refresh spinners and loading, with behaviour chosen by
 * mode. Mode 0 shows the spinners and starts loading at once. Mode 1 hides the spinners and
 * cancels the pending load task. Any other value schedules a SearchTask 90 seconds ahead and shows
 * the visible spinners. The task reads and writes the fragment's loadTask, refreshStartTime and
 * endReached directly.
 */
package app.ui2;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.android.Application;

import amplitude.tasks.SearchTask;

public final class DelayedRefreshTask implements Runnable {
    public final int mode;
    public final BaseListFragment target;

    public DelayedRefreshTask(BaseListFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // Cleared before the attach check, so a detached fragment still loses its pending
                // retry reference.
                this.target.retryTask = null;
                if (!this.target.isAttachedAndActive()) {
                    return;
                }

                // show the pull refresh
                this.target.refreshStartTime = System.currentTimeMillis();
                this.target.refreshView.setRefreshing(true);

                if (this.target.refreshNoContent != null) {
                    this.target.refreshNoContent.setRefreshing(true);
                }

                // Load content
                this.target.endReached = false;
                // endReached is reset before loading so that later pages can be fetched again
                // after a refresh.
                this.target.onLoadFinish(this.target.getMainActivity());
                break;
            case 1:
                // Hide all active spinners immediately.
                if (this.target.refreshView != null) {
                    this.target.refreshView.setRefreshing(false);

                    // Flush the existing timer.
                    if (this.target.loadTask != null) {
                        Application.instance.removeCallbacks(this.target.loadTask);
                        this.target.loadTask = null;
                    }

                    if (this.target.refreshNoContent != null) {
                        this.target.refreshNoContent.setRefreshing(false);
                    }
                }
                break;
            default:
                this.target.retryTask = null;
                if (!this.target.isAttachedAndActive()) {
                    return;
                }

                // An existing task is unposted and reused rather than replaced, so after the next
                // post it is pending once on the Application handler.
                if (this.target.loadTask != null) {
                    // Clear the previous/running task
                    Application.instance.removeCallbacks(this.target.loadTask);
                } else {
                    this.target.loadTask = new SearchTask(target, 20);
                }
                // 90000 ms is a 90 second delay before the search task runs.
                Application.instance.postDelayed(this.target.loadTask, 90000L);

                // Visually display to the user
                this.target.refreshStartTime = System.currentTimeMillis();
                // Unlike mode 0, spinners are turned on here only for views that are currently
                // visible.
                if (this.target.refreshView.getVisibility() == View.VISIBLE) {
                    this.target.refreshView.setRefreshing(true);
                }

                if (this.target.refreshNoContent != null && this.target.refreshNoContent.getVisibility() == View.VISIBLE) {
                    this.target.refreshNoContent.setRefreshing(true);
                }
                this.target.endReached = false;
                break;
        }
    }
}
