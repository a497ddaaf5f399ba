/*
 * Exposes one shared ActionQueue, created when the class loads, through a static field.
 */
package app.data.cache;

public abstract class WatchlistHolder {
    public static final ActionQueue defaults = new ActionQueue();
}
