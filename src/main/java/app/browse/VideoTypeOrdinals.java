/*
 * Maps each Video.Type ordinal to a case number used by BrowseFragmentFactory's switches: movie
 * gives 1, show 2 and episode 3, and any other constant stays 0. Each assignment is guarded by
 * NoSuchFieldError, so a missing constant leaves its slot at 0.
 */
package app.browse;

import com.welvibex.android.model.browse.Video;

public abstract class VideoTypeOrdinals {

    public static final int[] $SwitchMap$com$welvibex$android$model$browse$Video$Type;
    static {
        int[] ordinals = new int[Video.Type.values().length];
        try {
            ordinals[Video.Type.movie.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Video.Type.show.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Video.Type.episode.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$welvibex$android$model$browse$Video$Type = ordinals;
    }
}
