package media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welvibex.android.utils.MyFirebaseMessagingService;

import java.util.Map;

/**
 * Receives the picture of a push message and then has the service post the message's
 * notification: with the picture, or without it when the message has none or it fails to load.
 */
public final class ImageDownloadTarget extends SimpleTarget<Bitmap> {
    public final MyFirebaseMessagingService service;
    public final Map<String, String> data;

    public ImageDownloadTarget(MyFirebaseMessagingService service, Map<String, String> data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        service.showNotification(data, resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        service.showNotification(data, null);
    }
}
