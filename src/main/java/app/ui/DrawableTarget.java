/*
 * Glide target whose handling of a loaded or failed image depends on mode and on the owner type
 * that mode implies: 0 for a WhyThisAdFragment, 1 for the ImageView-only constructor, and any
 * other value for a LiveStreamCell that draws a logo bitmap itself. setResource routes every mode
 * except 0 through setDrawable.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import com.google.android.tv.ads.controls.ErrorMessageFragment;
import com.google.android.tv.ads.controls.WhyThisAdFragment;
import com.welvibex.android.view.widgets.LiveStreamCell;

final public class DrawableTarget extends ImageViewTarget<Drawable> {

      public final int mode;
      public final Object owner;

    public DrawableTarget(Object owner_, ImageView view, int mode) {

        super((ImageView) view);

        this.mode = mode;

        this.owner = owner_;

    }
    public DrawableTarget( ImageView view) {

        super((ImageView) view);

        this.mode = 1;

        this.owner = view;

    }

    @Override
    protected void setResource(Drawable object) {

switch (mode) {

                case 0: {
Drawable drawable = (Drawable) object;
// The drawable goes to whatever WhyThisAdFragment.zza returns for the owner, not to the view given
// to super.
WhyThisAdFragment.zza((WhyThisAdFragment)owner).setImageDrawable(drawable);
return;
                }

                case 1: {    setDrawable((Drawable) object);
return;
}

                default: {    setDrawable((Drawable) object);
}
}

    }

    @Override
    public void onLoadFailed(Drawable placeholder) {

switch (mode) {

                // A failed load in mode 0 replaces the activity's content area with
                // ErrorMessageFragment.
                case 0: {
                    ((WhyThisAdFragment)owner).getParentFragmentManager().beginTransaction()

                            .setReorderingAllowed(true)

                            .replace(android.R.id.content, ErrorMessageFragment.class, null)

                            .commit();
                    return;

                }

                case 1: {
                    return;
                }

                // Failure clears the cell's logo and invalidates it, so the next draw shows no
                // stale image.
                default: {
                    LiveStreamCell cell = ((LiveStreamCell)owner);
                    cell.logoBitmap = null;
                    cell.invalidate();
                }
}

    }

    public final void setDrawable(Drawable drawable) {
   switch (mode) {
                case 1: {
                    return;
                }
                default: {
                    // Only bitmap drawables are kept, with the cell taking their Bitmap; any other
                    // drawable type leaves the old logo in place.
                    if (drawable instanceof BitmapDrawable) {
                        LiveStreamCell cell = ((LiveStreamCell)owner);
                        cell.logoBitmap = ((BitmapDrawable) drawable).getBitmap();
                        cell.invalidate();
                    }
                }
    }
    }
}
