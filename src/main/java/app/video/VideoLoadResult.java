/*
 * Bundles a video type, a boxed Long id that may be null, a label and an error, each in a final
 * field.
 */
package app.video;

import com.welvibex.android.model.browse.Video;

public final class VideoLoadResult {
  public final Video.VideoType type;
  public final Long videoId;
  public final String label;
  public final Throwable error;

  public VideoLoadResult(Video.VideoType type, Long videoId, String label, Throwable error) {
    this.type = type;
    this.videoId = videoId;
    this.label = label;
    this.error = error;
  }
}
