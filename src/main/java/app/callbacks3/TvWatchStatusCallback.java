/*
 * Finishes a show, season or episode action request for the ActionSource's current entry. Success
 * posts a ShowActionEvent and then an event chosen by the entry's depth. Failure writes a null
 * watched value for the root show and reports the error with ids matching the depth. Both clear
 * the current entry unless it is null or the request was cancelled.
 */
package app.callbacks3;

import org.greenrobot.eventbus.EventBus;
import app.data.cache.ActionSource;
import app.data.cache.HistoryLogger;
import app.data.cache.ShowEntry;
import app.data.cache.EventFlags;
import app.data.index.ResumeEvent;
import app.data.index.SeasonEvent;
import app.data.index.ShowActionEvent;
import app.events.VideoActionEvent;
import app.data.index.AnalyticsEvents;
import app.lib.task.ApiCallback;

import com.bumptech.glide.j_2;
import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.api.StringResponse;
import com.welvibex.android.model.browse.Video;

/**
 * Handles the result of a TV show, season or episode action.
 *
 */

public final class TvWatchStatusCallback extends ApiCallback {

    private final ActionSource mState;

    public TvWatchStatusCallback(ActionSource state) {
        mState = state;
    }

    @Override
    public void onRequestSuccess(Object response) {
        StringResponse strResp = (StringResponse) response;
        ActionSource state = mState;

        ShowEntry item = state.getCurrentEntry();
        if (item != null) {
            // Notify listeners
            EventBus.getDefault().post(new ShowActionEvent());
            // Branches on the value j_2.f returns for the depth: 0 posts show events keyed by the
            // root id, 1 a SeasonEvent with the root and season id, and 2 a progress call with the
            // root, parent and episode id.
            switch (j_2.f(item.getDepth())) {
                case 0:
                    if (item.getWatchedFlag() != null) {
                        EventBus.getDefault().post(
                                new VideoActionEvent(Video.VideoType.tv, item.getName(), item.getWatchedFlag()));
                    }
                    EventBus.getDefault().post(new ResumeEvent(item.getRootId()));
                    break;
                case 1:
                    EventBus.getDefault().post(new SeasonEvent(item.getRootId(), item.getId()));
                    break;
                case 2:
                    AnalyticsEvents.postPlaybackProgress(item.getRootId(), item.parent.getId(), item.getId());
                    break;
            }

            // Clear current entry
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
        String tag = current.getName();
        long root = current.getRootId();
        if (error instanceof RequestCancelledException) {
            return; // Cancelled
        }

        // Written for the root show whatever the depth, before the report.
        HistoryLogger.instance.setShowWatched(root, null, true);
        // The report's id slots shift with depth: a show sends the root and two zeros, a season
        // the root and its own id, and an episode the root, its parent id and its own id.
        switch (j_2.f(current.getDepth())) {
            case 0:
                state.reportFailure(error, Video.Type.show, root, 0L, 0L, tag, current.secondaryFlags, current.tag);
                break;
            case 1:
                state.reportFailure(error, Video.Type.season, root, current.getId(), 0L, tag, current.secondaryFlags, current.tag);
                break;
            case 2:
                // Episode Actions
                state.reportFailure(error, Video.Type.episode, root, current.parent.getId(), current.getId(), tag, current.secondaryFlags, current.tag);
                break;
        }

        // Clear out that one
        state.clearCurrent();
    }

}
