package app.ads2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Glide listener for one URL. kind 0 is the cached URL, 1 the default-width URL and 2 a fallback
 * size, as set by ImageLoader.
 */
public final class ImageLoadListener implements a0.f_2 {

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
    public void a(Object resource, Object model, b0.i_2 target, k.a_2 dataSource, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                this.showDrawable((Drawable) resource, model, target, dataSource);
                return;
            case 1:
                this.showDrawable((Drawable) resource, model, target, dataSource);
                return;
            default:
                this.showDrawable((Drawable) resource, model, target, dataSource);
        }
    }

    @Override
    public void b(GlideException exception, Object model, b0.i_2 target) {
        switch (this.kind) {
            case 0:
                CachedImageUrlHolder cacheHolder = this.owner.cacheHolder;
                if (cacheHolder != null) {
                    cacheHolder.setCachedImageUrl(null);
                }

                if (ImageLoader.isFileNotFound(exception)) {
                    ImageLoader.reportMissingImage(this.owner, this.url);
                }
                return;
            case 1:
                if (ImageLoader.isFileNotFound(exception)) {
                    ImageLoader.reportMissingImage(this.owner, this.url);
                }
                return;
            default:
                if (ImageLoader.isFileNotFound(exception)) {
                    ImageLoader.reportMissingImage(this.owner, this.url);
                }
        }
    }

    /**
     * kind 0 leaves the cache holder alone because its URL is already the cached one. Kinds 1 and
     * 2 store the URL that loaded so the next load() requests it first.
     */
    public final boolean showDrawable(Drawable resource, Object model, b0.i_2 target, k.a_2 dataSource) {
        switch (this.kind) {
            case 0:
                ImageLoader.applyDrawable(this.owner, resource);
                return false;
            case 1:
                CachedImageUrlHolder cacheHolder = this.owner.cacheHolder;
                if (cacheHolder != null) {
                    cacheHolder.setCachedImageUrl(this.url);
                }
                ImageLoader.applyDrawable(this.owner, resource);
                return false;
            default:
                CachedImageUrlHolder cacheHolder2 = this.owner.cacheHolder;
                if (cacheHolder2 != null) {
                    cacheHolder2.setCachedImageUrl(this.url);
                }
                ImageLoader.applyDrawable(this.owner, resource);
                return false;
        }
    }
}
