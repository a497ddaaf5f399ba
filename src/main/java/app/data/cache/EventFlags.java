package app.data.cache;

import state.MovieCache;

/**
 * The process-wide movie watch-state cache; Application loads it from its file at start.
 */
public abstract class EventFlags {
    public static final MovieCache INSTANCE = new MovieCache();
}
