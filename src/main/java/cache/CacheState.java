package cache;

/**
 * What the movie watch-state cache (state.MovieCache) holds: clean when it was emptied and only
 * keeps the changes made since, preloaded when it holds the current user's complete state, as
 * loaded from its file or from the server.
 */
public enum CacheState {
    clean,
    preloaded
}
