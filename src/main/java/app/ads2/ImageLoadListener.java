/*
 * Glide listener for one ImageLoader request, where kind tells which request built it: 0 for a
 * cached URL, 1 for the default-size URL, 2 for a fallback size. Successful loads are drawn
 * through ImageLoader.applyDrawable, and kinds 1 and 2 also store their URL in the owner's
 * cacheHolder, where load looks for it next time. Failures caused by a missing file go to
 * reportMissingImage, and a failing kind 0 also clears the cached URL.
 */
package app.ads2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener {

    public final ImageLoader owner;

    public final String url;

    public final int kind;

    public ImageLoadListener(ImageLoader owner, String url, int kind) {
        super();

        this.kind = kind;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                // All three cases forward to showDrawable, which does its own switch on kind.
                return this.showDrawable((Drawable) resource, model, target, dataSource);
            case 1:
                return this.showDrawable((Drawable) resource, model, target, dataSource);
            default:
                return this.showDrawable((Drawable) resource, model, target, dataSource);
        }
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                CachedImageUrlHolder cacheHolder = this.owner.cacheHolder;
                if (cacheHolder != null) {
                    // A cached URL that failed is dropped, so the next load starts from the
                    // default size.
                    cacheHolder.setCachedImageUrl(null);
                }

                if (ImageLoader.isFileNotFound(exception)) {
                    ImageLoader.reportMissingImage(this.owner, this.url);
                }
                // Returning false lets Glide carry on with its own failure handling.
                return false;
            case 1:
                if (ImageLoader.isFileNotFound(exception)) {
                    ImageLoader.reportMissingImage(this.owner, this.url);
                }
                return false;
            default:
                if (ImageLoader.isFileNotFound(exception)) {
                    ImageLoader.reportMissingImage(this.owner, this.url);
                }
                return false;
        }
    }

    public final boolean showDrawable(Drawable resource, Object model, Target target, DataSource dataSource) {
        switch (this.kind) {
            case 0:
                ImageLoader.applyDrawable(this.owner, resource);
                // Returning true tells Glide the resource was handled, so Glide does not set it on
                // the target itself; applyDrawable has already done that.
                return true;
            case 1:
                CachedImageUrlHolder cacheHolder = this.owner.cacheHolder;
                if (cacheHolder != null) {
                    cacheHolder.setCachedImageUrl(this.url);
                }
                ImageLoader.applyDrawable(this.owner, resource);
                return true;
            default:
                CachedImageUrlHolder cacheHolder2 = this.owner.cacheHolder;
                if (cacheHolder2 != null) {
                    cacheHolder2.setCachedImageUrl(this.url);
                }
                ImageLoader.applyDrawable(this.owner, resource);
                return true;
        }
    }
}
