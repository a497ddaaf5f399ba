/*
 * Builds the path of the cached devices file, Devices.data, inside a devices folder under the app
 * cache directory.
 */
package app.devices;

import com.welvibex.android.Application;

import java.io.File;

public final class DevicesCache {
    public static final File getDevicesFile(DevicesCache devicesCache) {
        return new File(new File(Application.instance.getCacheDir(), "devices"), "Devices.data");
    }
}
