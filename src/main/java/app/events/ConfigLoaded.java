package app.events;

/**
 * Posted by ConfigLoader after the configuration loaded without error.
 */
public final class ConfigLoaded {
}
