package app.data.cache;

/**
 * The process-wide show watch-state cache; Application loads it from its file at start.
 */
public abstract class HistoryLogger {
    public static final WatchStateCache instance = new WatchStateCache();
}
