/*
 * Loads one view's image through Glide as a chain of requests: a cached URL, then the default
 * size, then each remaining size as the error request of the one before. load starts the chain,
 * and loadDefault and loadNextSize build it from state, writing every chosen width into
 * state.usedWidths as they go. reset clears usedWidths and cacheHolder, while setRequestIds leaves
 * usedWidths alone. ImageLoadListener calls back into applyDrawable to draw results and into
 * reportMissingImage for missing files.
 */
package app.ads2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.SparseArray;
import android.widget.ImageView;

import app.config.DataManager;
import app.cells.ImageKind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.model.browse.DrawableImageView;
import com.welvibex.android.model.configuration.ImageSize;
import com.welvibex.android.view.widgets.BrowseCell;

import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.List;
import java.util.ListIterator;

public final class ImageLoader {

    /**
     * Rewritten while a chain is built: loadNextSize may switch imageType and ids, and it fills
     * usedWidths.
     */
    public final ImageRequestState state = new ImageRequestState();

    public ImageView imageView;

    /**
     * Serves as the placeholder drawable for every request, as the bitmap source when no URL can
     * be built, and as the key into bitmapCache.
     */
    public int resourceId;

    public CachedImageUrlHolder cacheHolder;

    public static final SparseArray bitmapCache = new SparseArray();

    /**
     * Cross-fades for 200 ms only when the view already shows a drawable and its assignment time
     * is more than 250 ms old; e.g. a cell assigned 100 ms ago gets the new drawable at once.
     */
    public static void applyDrawable(ImageLoader imageLoader, Drawable drawable) {
        if (imageLoader.imageView instanceof BrowseCell) {
            BrowseCell cell = (BrowseCell) imageLoader.imageView;
            Drawable currentDrawable = imageLoader.imageView.getDrawable();
            long startTime = cell.getAssignmentTime();
            ImageKind imageKind = ImageKind.poster;
            if (currentDrawable != null && System.currentTimeMillis() - startTime > 250L) {
                TransitionDrawable transition = new TransitionDrawable(new Drawable[]{currentDrawable, drawable});
                // A BrowseCell is marked as showing a poster whatever image type was loaded.
                cell.imageKind = imageKind;
                cell.setImageDrawable(transition);
                // The view is the transition's callback, so each animation frame redraws it.
                transition.setCallback(cell);
                transition.startTransition(200);
            } else {
                cell.imageKind = imageKind;
                cell.setImageDrawable(drawable);
            }
        } else if (imageLoader.imageView instanceof DrawableImageView) {
            DrawableImageView imageView = (DrawableImageView) imageLoader.imageView;
            Drawable currentDrawable = imageLoader.imageView.getDrawable();
            long startTime = imageView.getAssignmentTime();
            if (currentDrawable != null && System.currentTimeMillis() - startTime > 250L) {
                TransitionDrawable transition = new TransitionDrawable(new Drawable[]{currentDrawable, drawable});
                imageView.setImageDrawable(transition);
                transition.setCallback(imageView);
                transition.startTransition(200);
            } else {
                imageLoader.imageView.setImageDrawable(drawable);
            }
        } else {
            imageLoader.imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Banners return without reporting. A video type that matches no case leaves the label empty,
     * and the exception is still recorded.
     */
    public static void reportMissingImage(ImageLoader imageLoader, String url) {
        ImageRequestState state = imageLoader.state;
        String imageDisplayType = "";
        switch (state.imageType) {
            case poster:
                switch (state.videoType) {
                    case tv:
                        imageDisplayType = "Show Poster";
                        break;
                    case movie:
                        imageDisplayType = "Movie Poster";
                        break;
                    case episode:
                        imageDisplayType = "Episode poster";
                        break;
                }
                break;
            case backdrop:
                switch (state.videoType) {
                    case tv:
                        imageDisplayType = "Show Backdrop";
                        break;
                    case movie:
                        imageDisplayType = "Movie Backdrop";
                        break;
                    case episode:
                        imageDisplayType = "Episode Backdrop";
                        break;
                }
                break;
            case banner:
                return;
            case episode:
                imageDisplayType = "Episode Image";
                break;
            case clip:
                imageDisplayType = "Clip Image";
                break;
        }

        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(androidx.fragment.app.e_2.j("Missing Image for ", imageDisplayType, ", url: ", url)));
    }

    /**
     * Follows Glide's collected causes recursively through nested GlideExceptions; plain getCause
     * chains are not followed.
     */
    public static boolean isFileNotFound(Throwable t) {
        if (t == null) {
            return false;
        }

        if (t instanceof FileNotFoundException) {
            return true;
        }

        if (t instanceof GlideException) {
            GlideException glideException = (GlideException) t;
            List<Throwable> exceptions = glideException.getCauses();
            for (Throwable exception : exceptions) {
                if (ImageLoader.isFileNotFound(exception)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A cached URL uses listener kind 0 with loadDefault as its error request, so a failing cached
     * URL falls back to the size chain. A null from loadDefault means the placeholder bitmap is
     * already shown.
     */
    public final void load() {
        DrawableImageViewTarget target = new DrawableImageViewTarget(this.imageView);
        CachedImageUrlHolder cacheHolder = this.cacheHolder;
        if (cacheHolder != null && cacheHolder.getCachedImageUrl() != null) {
            String cached = this.cacheHolder.getCachedImageUrl();
            ImageLoadListener listener = new ImageLoadListener(this, cached, 0);
            RequestBuilder<Drawable> request = Glide.with(Application.instance).load(cached).apply(new RequestOptions().placeholder(resourceId)).listener(listener).error(this.loadDefault());
            request.into(target);
            return;
        }

        RequestBuilder<Drawable> request = this.loadDefault();

        if (request != null) {
            request.into(target);
        }
    }

    /**
     * Returns the next fallback request, or null when no width is left. It calls itself to attach
     * the rest as error requests, so the whole chain exists before loading starts. E.g. with
     * widths 92, 185, 342 and 185 used by default, it picks 342, then 92, then none, giving the
     * order 185, 342, 92.
     */
    public final RequestBuilder<Drawable> loadNextSize() {
        RequestBuilder<Drawable> fallbackRequest;
        ImageRequestState state = this.state;

        String nextUrl = null;
        try {
            // episode and clip images with a parent id fall back to the parent's backdrop
            boolean recentEpisode = state.imageType == ImageType.episode && -1 != state.secondaryId;
            boolean recentClip = state.imageType == ImageType.clip && -1 != state.secondaryId;
            if (recentEpisode || recentClip) {
                // secondaryId becomes itemId and is set to -1, so the URL loses its parent
                // segment, and usedWidths restarts for backdrop sizes.
                state.imageType = ImageType.backdrop;
                state.itemId = state.secondaryId;
                state.subPath = null;
                state.secondaryId = -1;
                state.usedWidths.clear();
                nextUrl = state.buildUrl();
            } else {
                List<ImageSize> sizes = DataManager.getInstance().getImageSizes().getSizesByImageType(state.imageType);
                // Skipped once usedWidths is as long as the size list; duplicate widths in the
                // list can also leave nextUrl null.
                if (sizes.size() > state.usedWidths.size()) {
                    // Scans from the end of the list backwards; adding the width to usedWidths
                    // makes buildUrl aim at it.
                    ListIterator<ImageSize> iterator = sizes.listIterator(sizes.size());
                    while (iterator.hasPrevious()) {
                        ImageSize imageSize = iterator.previous();
                        if (!state.usedWidths.contains(imageSize.getWidth())) {
                            state.usedWidths.add(imageSize.getWidth());
                            nextUrl = state.buildUrl();
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including buildUrl's InvalidParameterException, is recorded and ends
            // the chain with null.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        if (nextUrl == null) {
            return null;
        }

        ImageLoadListener listener = new ImageLoadListener(this, nextUrl, 2);

        RequestBuilder<Drawable> request = Glide.with(Application.instance).load(nextUrl).apply(new RequestOptions().placeholder(this.resourceId)).listener(listener);
        fallbackRequest = loadNextSize();
        if (fallbackRequest != null) {
            request.error(fallbackRequest);
        }
        return request;
    }

    /**
     * Uses state's current target width with listener kind 1. If buildUrl throws, the placeholder
     * bitmap is set straight on the view and null is returned, which load and any other caller
     * must allow for.
     */
    public final RequestBuilder<Drawable> loadDefault() {
        String fallbackUrl;
        try {
            fallbackUrl = this.state.buildUrl();
        } catch (InvalidParameterException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            if (this.imageView instanceof BrowseCell) {
                BrowseCell cell = (BrowseCell) this.imageView;
                Bitmap bitmap = getPlaceholderBitmap();
                ImageKind imageKind = ImageKind.placeholder;
                cell.setImageDrawable(new BitmapDrawable(cell.getResources(), bitmap));
                cell.imageKind = imageKind;
            } else {
                this.imageView.setImageBitmap(getPlaceholderBitmap());
            }
            return null;
        }
        ImageLoadListener listener = new ImageLoadListener(this, fallbackUrl, 1);

        RequestBuilder<Drawable> request = Glide.with(Application.instance).load(fallbackUrl).apply(new RequestOptions().placeholder(this.resourceId)).listener(listener);
        RequestBuilder<Drawable> fallbackRequest = loadNextSize();
        if (fallbackRequest != null) {
            request.error(fallbackRequest);
        }
        return request;
    }

    /**
     * Decoded without density scaling into the static cache, so later calls for the same resource
     * id, from any loader, reuse the bitmap.
     */
    public final Bitmap getPlaceholderBitmap() {
        Bitmap bitmap = (Bitmap) bitmapCache.get(this.resourceId);
        if (bitmap == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            bitmap = BitmapFactory.decodeResource(Application.instance.getResources(), this.resourceId, opts);
            bitmapCache.put(this.resourceId, bitmap);
        }
        return bitmap;
    }

    /**
     * Clears subPath but keeps imageType and usedWidths; a parentId of -1 leaves out the parent
     * segment.
     */
    public final void setRequestIds(long itemId, long parentId) {
        ImageRequestState state = this.state;
        state.itemId = itemId;
        state.subPath = null;
        state.secondaryId = parentId;
    }

    /**
     * imageType, ids and the view are kept, so the next load aims at defaultWidth for the same
     * kind of image.
     */
    public final void reset() {
        this.cacheHolder = null;
        this.state.usedWidths.clear();
    }

}
