/*
 * Static helpers that pull an id, video type, saved state or display name from the model types
 * sharing ObjectWithId. Each dispatches on the runtime type and throws IllegalArgumentException
 * for types it does not handle. Saved state reads movies from EventFlags and shows from
 * HistoryLogger.
 */
package app.ads2;

import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Episode;
import com.welvibex.android.model.browse.HistoryItem;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.favorite.Favorite;
import com.welvibex.android.model.myfeed.Activity;
import com.welvibex.android.model.search.SearchResult;

import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;

public abstract class VideoUtils {

    /**
     * Checks run in order, so a Video typed movie or show returns its own id before the Episode
     * and SearchResult checks. A Video that matches none of its checks still falls through to the
     * HistoryItem and Favorite checks, then throws.
     */
    public static long getShowOrVideoId(ObjectWithId object) {
        if (object instanceof Activity) {
            final Activity userActivity = (Activity) object;
            // A feed activity without a show is rejected instead of returning a default id.
            if (userActivity.getShow() == null) {
                throw new IllegalArgumentException("User activity item has no required data");
            }
            return userActivity.getShow().getId();
        }

        if (object instanceof Video) {
            final Video video = (Video) object;
            if (video.getType() == Video.Type.movie || video.getType() == Video.Type.show) {
                return video.getId();
            }
            // Episodes and episode search results resolve to their parent show's id; a missing
            // show throws NullPointerException here.
            if (video instanceof Episode) {
                return ((Episode) object).getShow().getId();
            }
            if (video instanceof SearchResult) {
                return ((SearchResult) object).getShow().getId();
            }
        }

        if (object instanceof HistoryItem) {
            return ((HistoryItem) object).getVideoId();
        }

        if (object instanceof Favorite) {
            return ((Favorite) object).getId();
        }

        throw new IllegalArgumentException("Unsupported video object: " + object);
    }

    public static Video.VideoType getVideoType2(ObjectWithId object) {
        if (object instanceof Video) {
            return ((Video) object).getVideoType();
        } else if (object instanceof Favorite) {
            return ((Favorite) object).getVideoType();
        } else if (object instanceof HistoryItem) {
            return ((HistoryItem) object).getVideoType();
        } else {
            throw new IllegalArgumentException("Unsupported object type (" + object.getClass() + ")");
        }
    }

    /**
     * The result may be null when the store has no entry; episodes are only supported as search
     * results and report their parent show's state.
     */
    public static Boolean getSavedState(ObjectWithId object) {
        final Boolean isSaved;

        if (object instanceof Video) {
            final Video video = (Video) object;
            // A Video with a null type throws NullPointerException on this switch rather than
            // IllegalArgumentException.
            switch (video.getType()) {
                case movie:
                    isSaved = EventFlags.INSTANCE.getMovieState(video.getId());
                    break;
                case show:
                    isSaved = HistoryLogger.instance.getShowState(video.getId());
                    break;
                case episode:
                    if (video instanceof SearchResult) {
                        SearchResult result = (SearchResult) video;
                        isSaved = HistoryLogger.instance.getShowState(result.getShow().getId());
                    } else {
                        throw new IllegalArgumentException("Unsupported video object: " + object);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported video object: " + object);
            }
        } else {
            throw new IllegalArgumentException("Unsupported video object: " + object);
        }

        return isSaved;
    }

    public static boolean isSaved(ObjectWithId object) {
        final Boolean isSaved = getSavedState(object);
        // Treats a null (unknown) saved state as not saved; unsupported objects still throw from
        // getSavedState.
        return isSaved != null ? isSaved : false;
    }

    public static String getDisplayName(ObjectWithId object) {
        final String displayName;

        // History items use their stored video name instead of getName().
        if (object instanceof HistoryItem) {
            displayName = ((HistoryItem) object).getVideoName();
        } else {
            displayName = object.getName();
        }

        return displayName;
    }
}
