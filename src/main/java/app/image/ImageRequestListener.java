/*
 * Glide RequestListener whose behaviour is set by the integer kind fixed at construction, with
 * owner cast to a different type for each kind. Kind 0 only watches failures and logs the owner
 * string when the error is a missing file. Kinds 1 and 2, and any other value, pass successful
 * drawables through applyDrawable into a view of their owner. Every callback returns false, so
 * Glide still runs its usual target handling after the listener.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.google.android.gms.internal.pal.v3_2;
import com.welvibex.android.view.widgets.ImageViewWithCroppableBottom;
import com.welvibex.androidapp.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui2.GetAppDialog;
import ui.RoundedCornerDrawable;
import app.ui2.SubscribeFragment;

import app.ads2.AnalyticsTracker;
import app.ads2.ImageLoader;

public final class ImageRequestListener implements RequestListener {
    // Selects which kind of owner this listener serves
    public final int kind;
    /**
     * Its type depends on kind: a String (possibly null) for 0, a GetAppDialog for 1, a
     * SubscribeFragment for 2 and a v3_2 for any other value. A mismatch makes the casts throw
     * ClassCastException.
     */
    public final Object owner;

    public ImageRequestListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Every branch returns false, which onResourceReady hands back to Glide.
     */
    public final boolean applyDrawable(Drawable drawable, Object model, Target target, DataSource dataSource) {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 1:
                // Only bitmap drawables can be rescaled here. Any other drawable is left to
                // Glide's default target.
                if (!(drawable instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                GetAppDialog dialog = (GetAppDialog) owner;
                ImageView imageView = (ImageView) dialog.binding.h;
                // The logo is scaled to a square whose side is the logo-size dimension, ignoring
                // aspect ratio, with filtering off. It is then wrapped in RoundedCornerDrawable
                // using the corner dimension; for example, a 512x256 bitmap with a 96 px size
                // becomes 96x96.
                int dimensionPixelSize = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.get_native_app_logo_size);
                int cornerSize = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.get_native_app_logo_corner);
                imageView.setImageDrawable(new RoundedCornerDrawable(Bitmap.createScaledBitmap(bitmap, dimensionPixelSize, dimensionPixelSize, false), cornerSize));
                return false;
            case 2:
                SubscribeFragment subscribeFragment = (SubscribeFragment) owner;
                // The drawable is applied only while the fragment reports that it is attached and
                // active, so a load that finishes after the fragment leaves does not touch its
                // binding.
                if (subscribeFragment.isAttachedAndActive()) {
                    ((ImageViewWithCroppableBottom) subscribeFragment.binding.container).setImageDrawable(drawable);
                }
                return false;
            default:
                com.bumptech.glide.e_2.p(model, "model");
                com.bumptech.glide.e_2.p(target, "target");
                com.bumptech.glide.e_2.p(dataSource, "dataSource");
                ((ImageView) ((v3_2) owner).d_2).setImageDrawable(drawable);
                return false;
        }
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                com.bumptech.glide.e_2.p(model, "model");
                com.bumptech.glide.e_2.p(target, "target");
                // Only failures that ImageLoader classifies as file-not-found are logged, and only
                // when a message was supplied. Every other failure passes silently.
                if (ImageLoader.isFileNotFound(glideException)) {
                    String message = (String) this.owner;
                    if (message != null) {
                        AnalyticsTracker.logMessage(message);
                    }
                }
                return false;
            case 1:
            case 2:
                // Kinds 1 and 2 add nothing on failure, so Glide's target shows its error or
                // placeholder as usual.
                return false;
            default:
                com.bumptech.glide.e_2.p(model, "model");
                com.bumptech.glide.e_2.p(target, "target");
                return false;
        }
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
            // Kind 0 takes no action on success, so the image is displayed by Glide's own target.
            case 0:
                com.bumptech.glide.e_2.p(model, "model");
                com.bumptech.glide.e_2.p(target, "target");
                com.bumptech.glide.e_2.p(dataSource, "dataSource");
                return false;
            case 1:
                return applyDrawable((Drawable) resource, model, target, dataSource);
            case 2:
                return applyDrawable((Drawable) resource, model, target, dataSource);
            default:
                return applyDrawable((Drawable) resource, model, target, dataSource);
        }
    }
}
