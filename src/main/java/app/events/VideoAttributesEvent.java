package app.events;

import com.welvibex.android.model.browse.Video;

/**
 * Attributes of the video playing on the Cast receiver.
 */
public final class VideoAttributesEvent {
    public final long videoId;
    public final Video.Type videoType;
    public final String videoTitle;

    public VideoAttributesEvent(long videoId, Video.Type videoType, String videoTitle) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.videoTitle = videoTitle;
    }
}
