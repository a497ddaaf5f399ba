package store;

import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clips;

import java.util.Objects;

/**
 * The last loaded clips: either the clips of one video (videoType and videoId set) or the result
 * of one search (searchQuery set).
 */
public final class ClipsSet {
    public Video.VideoType videoType;
    public Long videoId;
    public Clips clips;
    public String searchQuery;

    /** The stored clips when they were loaded for the same video type, id and query; else null. */
    public Clips a(Video.VideoType type, Long id, String query) {
        if (clips != null && videoType == type && Objects.equals(videoId, id) && Objects.equals(searchQuery, query)) {
            return clips;
        }
        return null;
    }
}
