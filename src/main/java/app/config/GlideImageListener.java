/*
 * Glide request listener with two modes chosen by constructor. Mode 0 follows a file download for
 * a SourceItem and reports the item when the file is not found. Mode 1 binds a loaded bitmap into
 * an ImageView through an ImageBinder and keeps the view visible on failure. Every callback
 * returns false, so Glide still runs its normal target handling.
 */
package app.config;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import app.ads2.ImageLoader;
import app.data.request.SourceItem;
import app.filter.ImageBinder;
import imagecache.ImageCallback;

// Listener to handle image loading
public final class GlideImageListener implements RequestListener {

    /**
     * Set to 0 or 1 by the constructors. What target and payload hold depends on it.
     */
    public final int mode;
    public final Object target;
    public final Object payload;

    public GlideImageListener(ImageCallback callback, SourceItem item) {
        mode = 0;
        this.payload = callback;
        this.target = item;
    }

    public GlideImageListener(ImageView target, ImageBinder binder) {
        mode = 1;
        this.target = target;
        this.payload = binder;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        switch (mode) {
            case 0: {
                // A successful file download needs no action.
                File it = (File) resource;
                return false;
            }
            default: {
                Drawable it = (Drawable) resource;
                com.bumptech.glide.e_2.p(model, "model");
                com.bumptech.glide.e_2.p(target, "target");
                com.bumptech.glide.e_2.p(dataSource, "dataSource");
                // Only BitmapDrawable results are bound; other drawables leave the icon as it was.
                if (it instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) it).getBitmap();
                    ImageBinder binder = (ImageBinder) this.payload;
                    com.bumptech.glide.e_2.o(bitmap, "bitmap");
                    ImageView icon = (ImageView) this.target;
                    com.bumptech.glide.e_2.o(icon, "icon");
                    binder.bind(bitmap, icon);
                    icon.setVisibility(View.VISIBLE);
                }
                return false;
            }
        }
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        switch (mode) {
            case 0: {
                // Only file-not-found failures are reported as missing; other errors are ignored.
                if (ImageLoader.isFileNotFound(e)) {
                    ImageCallback imageCallback = (ImageCallback) this.payload;
                    SourceItem sourceItem = (SourceItem) this.target;
                    imageCallback.reportMissing(sourceItem.item);
                }
                return false;
            }
            default: {
                com.bumptech.glide.e_2.p(model, "model");
                com.bumptech.glide.e_2.p(target, "target");
                // A failed load leaves the icon visible with no image instead of a stale one.
                ImageView icon = (ImageView) this.target;
                icon.setVisibility(View.VISIBLE);
                icon.setImageDrawable(null);
                return false;
            }
        }
    }
}
