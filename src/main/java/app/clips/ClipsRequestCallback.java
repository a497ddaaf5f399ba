package app.clips;

import app.lib.task.ApiCallback;
import app.video.VideoLoadResult;
import app.video.VideoRef;

import com.welvibex.android.api.clip.ClipsResponseCB;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clips;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import store.ClipsSet;

/**
 * Callback class to handle retrieve clip request for a specific video type and id.
 */
public final class ClipsRequestCallback extends ApiCallback {

    public final ClipsHolder holder;
    public final Video.VideoType videoType;
    public final long id;

    public ClipsRequestCallback(ClipsHolder holder,
                                Video.VideoType videoType,
                                long id) {
        this.holder = holder;
        this.videoType = videoType;
        this.id = id;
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
        // Stored as a video lookup, so the search query is cleared.
        clipsSet.videoType = videoType;
        clipsSet.videoId = id;
        clipsSet.clips = clips;
        clipsSet.searchQuery = null;
        System.currentTimeMillis();

        // Notify that clips were loaded.
        EventBus.getDefault().post(new VideoRef(videoType, id, null));
    }

    @Override
    public void onRequestFailure(Throwable throwable) {
        // Clear pending request.
        holder.pendingRequest = null;
        // Send loading failure event.
        EventBus.getDefault().post(new VideoLoadResult(videoType, id, null, throwable));
    }

}
