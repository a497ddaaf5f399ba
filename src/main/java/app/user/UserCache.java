package app.user;

/**
 * When the signed-in user's info was last refreshed from the server (MainActivity refreshes it at
 * most every ten minutes); cleared when the user data is reloaded. UserRepository2 is given the
 * instance the component graph builds.
 */
public final class UserCache {
    /**
     * In milliseconds; 0 until the first refresh.
     */
    public static long lastRefreshTime;

    public static void clear() {
        lastRefreshTime = 0L;
    }
}
