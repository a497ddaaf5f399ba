package com.welvibex.android.utils;

/**
 * The device has no network connection, so a load that needs the server fails at once.
 */
public final class DeviceOfflineException extends Exception {
    public DeviceOfflineException() {
        super("The device is offline");
    }
}
