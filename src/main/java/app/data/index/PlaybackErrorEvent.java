/*
 * Event object for a playback failure. It passes the throwable to its ImageCallback superclass and
 * keeps the rest of its arguments as final fields.
 */
package app.data.index;

import com.welvibex.android.model.browse.Video;

import common.ImageCallback;

public final class PlaybackErrorEvent extends ImageCallback {
    public final Video.Type videoType;
    public final long sourceId;
    public final String message;
    public final long position;
    public final long duration;
    public final String details;
    public final byte code;

    public PlaybackErrorEvent(Throwable throwable, Video.Type videoType, long contentId,
                              long sourceId, long position, String url, byte httpCode, String deviceName) {
        super(throwable);
        this.videoType = videoType;
        // Fields take arguments under other names: sourceId gets contentId, position gets
        // sourceId, duration gets position, message gets url, and details gets deviceName.
        this.sourceId = contentId;
        this.position = sourceId;
        this.duration = position;
        this.message = url;
        this.code = httpCode;
        this.details = deviceName;
    }
}
