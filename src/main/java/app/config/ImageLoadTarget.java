/*
 * Receives the result of a Glide load for one SourceItem and reports it to an ImageCallback,
 * tagged with the stored timestamp and index. Success hands over the loaded File. Failure passes
 * on the fallback bitmap from the callback, when there is one.
 */
package app.config;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

import imagecache.ImageCallback;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.data.request.SourceItem;

public final class ImageLoadTarget extends SimpleTarget {
    public final ImageCallback owner;
    public final SourceItem request;
    public final long timestamp;
    public final int index;

    public ImageLoadTarget(ImageCallback imageCallback2, SourceItem sourceItem, long j, int index) {
        super();
        this.owner = imageCallback2;
        this.request = sourceItem;
        this.timestamp = j;
        this.index = index;
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        // The cast holds only when the load delivers a File; any other resource type throws
        // ClassCastException here.
        File file = (File) obj;
        ImageCallback imageCallback = this.owner;
        SourceItem sourceItem = this.request;
        imageCallback.onFileLoaded(sourceItem.item, file, this.timestamp, this.index);
        // Success and failure both set selected to 3 before onLoadFinished, so the owner sees the
        // same item state either way.
        sourceItem.selected = 3;
        this.owner.onLoadFinished(this.index);
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        SourceItem sourceItem = this.request;
        ImageCallback imageCallback = this.owner;
        Bitmap bitmap = imageCallback.getFallbackBitmap(sourceItem.item);
        if (bitmap != null) {
            imageCallback.onBitmapLoaded(sourceItem.item, bitmap, this.timestamp);
        }
        sourceItem.selected = 3;
        imageCallback.onLoadFinished(this.index);
    }
}
