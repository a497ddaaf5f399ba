package app.data.cache;

/**
 * The process-wide movie sync queue.
 */
public abstract class SyncFlags {
    public static final WatchlistSyncManager INSTANCE = new WatchlistSyncManager();
}
