/*
 * Exercises the messaging service directly. A new token is handed to it before the activity
 * starts, and the test waits for that token to appear among the stub server's anonymous device
 * tokens. A data message is then delivered as a raw RECEIVE intent. The notification it posts is
 * checked for its title, text, picture and tap intent.
 */
package com.welvibex.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welvibex.android.utils.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Push: the messaging token the service is given is sent to the server on the next data load; a
 * message delivered to the service is posted as a notification with its picture, whose tap opens
 * MainActivity with the message's link and title.
 */
public class PushNotificationTest extends LinksTestBase {

    @Test
    public void tokenReachesServerAndMessageBecomesNotification() throws Exception {
        skipOnboarding();
        // setupService creates the service and runs its onCreate, so onNewToken reaches a ready
        // instance.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("push-token-1");
        launchMainActivity();
        // The token is looked for only after the launch, since it is sent to the server with the
        // data load.
        waitUntil("the token on the server", () -> server.read(a -> a.anonymousDeviceTokens.containsValue("push-token-1")));

        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "New season")
                .putExtra("message", "Season 4 is out")
                .putExtra("link", "welvibex://show/20003?season=4")
                .putExtra("image-url", server.getBaseUrl() + "images/push/banner-320x160.png");
        // handleIntent takes the same intent the platform delivers, so the message's fields go in
        // as plain extras.
        service.handleIntent(message);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // The wait covers fetching the picture from the stub server's image URL before the
        // notification is posted.
        waitUntil("the notification", () -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New season", notification.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_TEXT is read as a CharSequence and turned into a String before comparing, since
        // the stored text may be styled.
        assertEquals("Season 4 is out", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // getSavedIntent returns the intent wrapped in the PendingIntent, which is what a tap
        // would deliver.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("welvibex://show/20003?season=4", tap.getDataString());
        assertEquals("New season", tap.getStringExtra("title"));
        assertEquals("com.welvibex.android.view.MainActivity", tap.getComponent().getClassName());
    }
}
