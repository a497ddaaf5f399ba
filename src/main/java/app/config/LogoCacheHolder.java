/*
 * Holds one shared SourceLogoCache in mode 2, which serves bundled source logos.
 */
package app.config;

public abstract class LogoCacheHolder {
    public static final SourceLogoCache instance = new SourceLogoCache(2);
}
