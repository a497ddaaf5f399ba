/*
 * Resolves the installed-apps cache file, InstalledApps.data inside the apps folder of the
 * application cache directory.
 */
package app.cache;

import com.welvibex.android.Application;

import java.io.File;

public final class InstalledAppsFiles {
    public static final File dataFile(InstalledAppsFiles installedAppsFiles) {
        installedAppsFiles.getClass();
        return new File(new File(Application.instance.getCacheDir(), "apps"), "InstalledApps.data");
    }
}
