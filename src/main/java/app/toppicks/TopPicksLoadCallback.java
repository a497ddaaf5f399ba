/*
 * Receives the outcome of loading Top Picks data and updates the fragment. On error, it records
 * the failure, empties the adapter's sections and clears its compact flag, then redraws the view
 * state. On success, it clears the failure, redraws, and rebuilds the sections from the stored Top
 * Picks. Both paths end the refresh for loads created with refresh set and cancel a pending
 * timeout task. Both also do nothing to the fragment once it is no longer attached and active.
 */
package app.toppicks;

import app.config.DataManager;
import app.config.LoadCallback;
import amplitude.tasks.SearchTask;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.TopPicksStorage;
import com.welvibex.android.data.storage.TopPicksStorageHolder;
import com.welvibex.android.model.browse.TopPicks;
import com.welvibex.android.model.configuration.ABTest;
import com.welvibex.android.view.MainActivity;

import java.util.ArrayList;

public final class TopPicksLoadCallback implements LoadCallback {

    public final boolean refresh;
    public final ABTest test;
    public final MainActivity activity;
    public final TopPicksFragment fragment;

    public TopPicksLoadCallback(TopPicksFragment fragment, ABTest test, MainActivity activity, boolean needRefresh) {
        this.fragment = fragment;
        this.test = test;
        this.activity = activity;
        refresh = needRefresh;
    }

    @Override
    public final void onStart() { /* do nothing */ }

    @Override
    public final void onError(Throwable t) {
        if (!fragment.isAttachedAndActive()) return ;

        if (refresh) {
            fragment.cancelRefresh();
        }
        fragment.setFailure(t);
        TopPicksAdapter adapter = fragment.adapter;
        ArrayList items = adapter.sections;
        // The size is read before clear(), because the range notification needs it. An empty list
        // sends no notification.
        int count = items.size();
        if (count > 0) {
            items.clear();
            adapter.notifyItemRangeRemoved(0, count);
        }
        adapter.isCompact = false;
        fragment.refreshViewState(activity, false);

        // The task is taken off the application's queue and the field is cleared, so the timeout
        // cannot fire after the load has ended.
        SearchTask task = fragment.timeoutTask;
        if (task != null) {
            Application.instance.removeCallbacks(task);
            fragment.timeoutTask = null;
        }
    }

    @Override
    public final void onSuccess() {
        // The A/B test group is logged when no test was passed in and the data manager holds one.
        // This happens even if the fragment is gone.
        if (test == null) {
            DataManager manager = DataManager.getInstance();
            if (manager.abTest != null) {

                MainActivity.logAbTestGroup();
            }
        }

        TopPicksFragment fragment2 = fragment;
        if (!fragment2.isAttachedAndActive()) return ;

        if (refresh) {
            fragment2.cancelRefresh();
        }

        fragment2.setFailure(null);
        MainActivity activity2 = activity;
        fragment2.refreshViewState(activity2, false);
        SearchTask task = fragment2.timeoutTask;
        if (task != null) {
            Application.instance.removeCallbacks(task);
            fragment2.timeoutTask = null;
        }
        TopPicksStorage panel = TopPicksStorageHolder.INSTANCE;
        // The sections are rebuilt from the stored Top Picks, which are read here and not passed
        // in.
        TopPicks top_picks = panel.loadTopPicks(false);
        fragment2.loadSections(activity2, top_picks, false);
    }

}
