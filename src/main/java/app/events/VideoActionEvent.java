package app.events;

import com.welvibex.android.model.browse.Video;

/**
 * Posted after a watchlist action on a movie or show succeeded. isAdded is the flag the action
 * set.
 */
public final class VideoActionEvent {
    public final Video.VideoType videoType;
    public final String videoName;
    public final boolean isAdded;

    public VideoActionEvent(Video.VideoType videoType, String videoName, boolean isAdded) {
        this.videoType = videoType;
        this.videoName = videoName;
        this.isAdded = isAdded;
    }
}
