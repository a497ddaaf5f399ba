/*
 * Supplies the Cast framework with its options: the receiver application id, plus media options
 * that send both the media notification tap and the expanded controller to
 * ExpandedControlsActivity. The framework calls getCastOptions with a Context, which this code
 * does not use.
 */
package com.welvibex.android.model.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    /**
     * Receiver application id sent to Cast devices to choose which receiver app to launch.
     */
    private static final String APPLICATION_ID = "YOUR_CAST_APP_ID";

    @Override
    public CastOptions getCastOptions(Context context) {
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        return new CastOptions.Builder()
                .setReceiverApplicationId(APPLICATION_ID)
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    /**
     * Returns null, so no session providers are added beyond the default Cast one.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
