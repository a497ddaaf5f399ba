package events;

/**
 * Posted when apps were installed or removed on the device.
 */
public final class PackagesChangedEvent {
}
