package com.welvibex.android.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.video.c_2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LocalPrefsSecondaryHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.Map;

/**
 * Receives the push messages and the messaging token. The token is kept as "firebase_token" and
 * marked unsent, so the next data load sends it to the server (Application.sendFirebaseToken).
 * A message becomes a notification whose tap opens MainActivity with the message's deep link and
 * its "title" extra.
 */
public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String CHANNEL_ID = "push_notifications";

    @Override
    public void onNewToken(String token) {
        LocalPrefsSecondaryHolder.instance.putPrefString("firebase_token", token);
        LocalPrefsSecondaryHolder.instance.putPrefBoolean("firebase_token_sent", false);
    }

    /**
     * The message's picture ("image-url") is loaded on the main thread first; the notification is
     * posted when it arrives, or without a picture when there is none or it fails to load.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Application.instance.post(new c_2(21, this, message));
    }

    /**
     * Posts the notification of a message: "title" and "message" are its texts and "link" the
     * welvibex:// deep link the tap opens.
     */
    public final void showNotification(Map<String, String> data, Bitmap picture) {
        String title = data.get("title");
        String message = data.get("message");
        String link = data.get("link");

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(getString(R.string.push_channel_description));
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Each message gets its own id, so a new one neither replaces an older notification nor
        // its tap intent.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent tapIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_push_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(tapIntent);
        if (picture != null) {
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        manager.notify(notificationId, builder.build());
    }
}
