package com.welvibex.android;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Android creates the content providers of the manifest before the Application's onCreate runs;
 * Robolectric does not. This shadow creates them when the app's Application.onCreate calls up to
 * android.app.Application.onCreate (its first step), so the libraries that initialize themselves
 * in a provider (Firebase, the Facebook SDK) are ready as on a device, and gives the device its
 * ANDROID_ID.
 */
@Implements(android.app.Application.class)
public class ShadowStartApplication extends ShadowApplication {
    @Implementation
    protected void onCreate() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.welvibex.androidapp.firebaseinitprovider");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.welvibex.androidapp.FacebookInitProvider");
        // Android gives every device an ANDROID_ID; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d864");
    }
}
