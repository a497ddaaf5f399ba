package app.video;

import com.welvibex.android.model.browse.Video;

/**
 * Pairs a video type with a boxed Long id, which may be null, and a label, all final.
 */
public final class VideoRef {

  public final Video.VideoType type;
  public final Long videoId;
  public final String label;

  public VideoRef(Video.VideoType type, Long videoId, String label) {
    this.type = type;
    this.videoId = videoId;
    this.label = label;
  }
}
