/*
 * Finishes a movie action request for the ActionSource's current entry. Success posts EventBus
 * notifications and clears the entry. Failure writes null watchlist or favorite values into
 * EventFlags.INSTANCE, saves, reports the error and clears the entry.
 */
package app.callbacks3;

import org.greenrobot.eventbus.EventBus;
import app.data.cache.ActionSource;
import app.data.cache.EventFlags;
import app.data.cache.ShowEntry;
import app.data.index.PauseEvent;
import app.data.index.ShowActionEvent;
import app.events.VideoActionEvent;
import app.lib.task.ApiCallback;

import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.api.StringResponse;
import com.welvibex.android.model.browse.Video;

/**
 * Handles the result of a movie action request.
 *
 */

public final class MovieActionCallback extends ApiCallback {

    private final ActionSource mState;

    public MovieActionCallback(ActionSource state) {
        mState = state;
    }

    @Override
    public void onRequestSuccess(Object response) {
        StringResponse strResp = (StringResponse) response;
        ActionSource state = mState;

        ShowEntry item = state.getCurrentEntry();
        // With no current entry, nothing is posted and nothing is cleared.
        if (item != null) {
            // Notify listeners
            if (item.getWatchedFlag() != null) {
                // Posted only when the entry carries a watched flag; ShowActionEvent and
                // PauseEvent follow in either case.
                EventBus.getDefault().post(new VideoActionEvent(Video.VideoType.movie, item.getName(), item.getWatchedFlag()));
            }
            EventBus.getDefault().post(new ShowActionEvent());
            EventBus.getDefault().post(new PauseEvent(item.getId()));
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
        long videoId = current.getId();
        // Returns before any write, leaving the entry current.
        if (error instanceof RequestCancelledException) {
            return; // Cancelled
        }

        // Each flag the entry carries gets a null value written for the movie id. save runs once
        // even when neither flag was set.
        if (current.getSecondaryWatchedFlag() != null) {
            EventFlags.INSTANCE.setWatchlist(videoId, null, false);
        }
        if (current.getWatchedFlag() != null) {
            EventFlags.INSTANCE.setFavorite(videoId, null, false);
        }
        EventFlags.INSTANCE.save();
        state.reportFailure(error, Video.Type.movie, videoId, 0L, 0L, tag, current.flags, current.tag);

        // Clear out that one
        state.clearCurrent();
    }

}
