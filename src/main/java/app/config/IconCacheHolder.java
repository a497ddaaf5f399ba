/*
 * Holds one shared SourceLogoCache in default mode 3, which serves subscription images.
 */
package app.config;

public abstract class IconCacheHolder {
    public static final SourceLogoCache instance = new SourceLogoCache();
}
