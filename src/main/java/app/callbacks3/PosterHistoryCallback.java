/*
 * Reconciles a server list of watched shows with the show records in HistoryLogger.instance.
 * Listed shows stored as not watched are marked watched, and stored shows missing from the list
 * are marked not watched, each change followed by postPause for that show. Both passes act only
 * where WatchStateCache.entryStatus returns 1 for the ActionSource. A current entry that is not at
 * depth 1 makes either method throw.
 */
package app.callbacks3;

import app.data.cache.ActionSource;
import app.data.cache.HistoryLogger;
import app.data.cache.ShowEntry;
import app.data.cache.WatchStateCache;
import app.data.cache.EventFlags;
import app.data.index.AnalyticsEvents;
import app.lib.task.ApiCallback;

import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.api.user.PosterHistoryResponse;
import com.welvibex.android.model.browse.HistoryItem;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.user.UserHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Response for batch watch data request
 *
 */

public final class PosterHistoryCallback extends ApiCallback {

    private final ActionSource mState;

    public PosterHistoryCallback(ActionSource state) {
        mState = state;
    }

    @Override
    public void onRequestSuccess(Object response) {
        PosterHistoryResponse historyResponse = (PosterHistoryResponse) response;
        ActionSource state = mState;

        ShowEntry item = state.getCurrentEntry();
        if (item != null) {
            // Thrown before clearCurrent, so the entry stays current.
            if (1 != item.getDepth()) {
                throw new IllegalStateException("Processing node is not of show level");
            }

            UserHistory history = historyResponse.getResponse();
            WatchStateCache timestamps = HistoryLogger.instance;

            // Let us go through the response to make sure our ids are updated
            List<HistoryItem> showHistory = history.getHistory();
            if (showHistory != null) {
                for (HistoryItem res : showHistory) {
                    long resultId = res.getShow().getId();
                    Boolean status = timestamps.getShowFlag(resultId);
                    // Called with true here and with false in the second pass; a null or false
                    // stored flag counts as not watched.
                    int watchState = WatchStateCache.entryStatus(resultId, true, state);
                    // If has watched, but its entry is not highlighted, watch it
                    if ((status == null || !status) && watchState == 1) {
                        timestamps.setShowWatched(resultId, Boolean.TRUE, false);
                        AnalyticsEvents.postPause(resultId);
                    }
                }
            }

            // Handle shows that are missing in server response
            ArrayList<Long> ids = new ArrayList<>();
            // Collects each stored show id not found in the response, or every stored id when the
            // history list is null. For example, stored ids 10 and 20 with history holding show 10
            // gives ids [20]. Each id is compared against the whole list.
            for (long id : (Set<Long>) timestamps.states.keySet()) {
                boolean savedByServer = false;
                if (showHistory != null) {
                    for (HistoryItem res : showHistory) {
                        savedByServer = (res.getShow().getId() == id);
                        if (savedByServer) {
                            break;
                        }
                    }
                }
                if (!savedByServer) {
                    ids.add(id);
                }
            }
            for (Long id : ids) {
                Boolean status = timestamps.getShowFlag(id);
                int watchState = WatchStateCache.entryStatus(id, false, state);
                // Not saved by server; unwatch it unless already unwatched
                if ((status == null || status) && watchState == 1) {
                    timestamps.getOrCreateShow(id).setState(Boolean.FALSE);
                    AnalyticsEvents.postPause(id);
                }
            }
            // Saving is skipped only when the history list is null and no show ids are stored.
            if (showHistory != null || ids.size() > 0) {
                timestamps.save();
            }

            state.clearCurrent();
        }
    }

    @Override
    public void onRequestFailure(Throwable error) {
        ActionSource state = mState;

        ShowEntry current = state.getCurrentEntry();
        if (current == null) {
            return;
        }
        // Runs before the cancellation test, so even a cancelled request throws for an entry that
        // is not at depth 1.
        if (1 != current.getDepth()) {
            throw new IllegalStateException("Processing node is not of show level");
        }
        long root = current.getRootId();
        String tag = current.getName();
        if (error instanceof RequestCancelledException) {
            return;
        }
        HistoryLogger.instance.setShowWatched(root, null, true);
        state.reportFailure(error, Video.Type.show, root, 0L, 0L, tag, current.secondaryFlags, current.tag);
        // Clear out that one
        state.clearCurrent();
    }

}
