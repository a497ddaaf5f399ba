package app.discovery;

/**
 * Result of a Roku device discovery: success is true when devices were found.
 */
public final class RokuDiscoveryEvent {
    public final boolean success;

    public RokuDiscoveryEvent(boolean success) {
        this.success = success;
    }
}
