package app.config;

/**
 * Shared cache in mode 0, serving the bundled or stored source icons (the clip sources' icons on
 * the Top Picks rows).
 */
public abstract class ContentSync {
    public static final SourceLogoCache INSTANCE = new SourceLogoCache(0);
}
