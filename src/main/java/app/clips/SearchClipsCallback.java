package app.clips;

import app.lib.task.ApiCallback;
import app.video.VideoLoadResult;
import app.video.VideoRef;

import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.api.clip.ClipsResponseCB;
import com.welvibex.android.model.clip.Clips;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import store.ClipsSet;

/**
 * Callback class to handle retrieve clip request by search query.
 */
public final class SearchClipsCallback extends ApiCallback {

    public final ClipsHolder holder;
    public final String query;

    public SearchClipsCallback(ClipsHolder holder,
                               String query) {
        this.holder = holder;
        this.query = query;
    }

    @Override
    public void onRequestSuccess(Object response) {
        ClipsResponseCB result = (ClipsResponseCB) response;
        // Clear pending request.
        holder.pendingRequest = null;
        // Fall back to an empty clips list.
        Clips clips = result.getResponse();
        if (clips == null) {
            // Subscribers always get a non-null clips list, with total 0 when nothing came back.
            clips = new Clips();
            clips.setTotal(0);
            clips.setClip(new ArrayList<>());
        }

        // Store the loaded clips in the shared clips set.
        ClipsSet clipsSet = com.bumptech.glide.c_2.d_2;
        // Stored as a search, so the video type and id are cleared.
        clipsSet.videoType = null;
        clipsSet.videoId = null;
        clipsSet.clips = clips;
        clipsSet.searchQuery = query;
        System.currentTimeMillis();

        // Notify that clips were loaded.
        EventBus.getDefault().post(new VideoRef(null, null, query));
    }

    @Override
    public void onRequestFailure(Throwable throwable) {
        // Clear pending request.
        holder.pendingRequest = null;
        // A cancelled search posts no failure event.
        if (!(throwable instanceof RequestCancelledException)) {
            // Send loading failure event.
            EventBus.getDefault().post(new VideoLoadResult(null, null, query, throwable));
        }
    }

}
