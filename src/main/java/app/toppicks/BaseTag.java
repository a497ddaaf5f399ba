/*
 * Common fields for view tags in the Top Picks list: a text view, the item position, an image
 * loader and an image view, filled in by the code that creates the tag.
 */
package app.toppicks;

import android.widget.TextView;

import app.ads2.ImageLoader;
import com.welvibex.android.model.browse.DrawableImageView;

public abstract class BaseTag {

    public TextView textView;
    public int position;
    public ImageLoader loader;
    public DrawableImageView imageView;

}
