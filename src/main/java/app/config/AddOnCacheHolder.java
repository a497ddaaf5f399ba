/*
 * Holds one shared SourceLogoCache in mode 1, which serves add-on logos.
 */
package app.config;

public abstract class AddOnCacheHolder {
    public static final SourceLogoCache instance = new SourceLogoCache(1);
}
