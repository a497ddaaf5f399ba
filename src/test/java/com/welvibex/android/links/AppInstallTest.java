package com.welvibex.android.links;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.welvibex.android.view.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.data.apps.AppsRepository2;

/**
 * An app installed while the app runs: the system's package-added broadcast reaches the receiver
 * MainActivity registers, and the installed apps the app keeps are read again with the new one.
 */
public class AppInstallTest extends LinksTestBase {

    @Test
    public void installedAppJoinsTheInstalledApps() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        AppsRepository2 apps = activity.viewModel.appsRepository;
        waitUntil("the installed apps", () -> apps.getInstalledAppsIds() != null);
        assertFalse(apps.getInstalledAppsIds().getDeployedOnlyAppsIds().contains(7L));

        PackageInfo brightwave = new PackageInfo();
        brightwave.packageName = "com.example.brightwave";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(brightwave);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.brightwave")));
        waitUntil("Brightwave among the installed apps", () -> apps.getInstalledAppsIds().getDeployedOnlyAppsIds().contains(7L));
    }
}
