/*
 * One Source entry in the app manager list: its ListItem id comes from source.getId(), and hidden,
 * logo and highlighted are mutable display state. SourceItemClickListener uses hidden to choose
 * between the hide and unhide option labels.
 */
package app.appmanager;

import android.graphics.Bitmap;

import com.bumptech.glide.e_2;
import com.welvibex.android.model.configuration.Source;

public final class SourceListItem extends ListItem {
    public final Source source;
    public boolean hidden;
    public Bitmap logo;
    public boolean highlighted;

    public SourceListItem(Source source, boolean hidden, Bitmap logo, boolean highlighted) {
        super(source.getId());
        e_2.p(source, "source");
        this.source = source;
        this.hidden = hidden;
        this.logo = logo;
        this.highlighted = highlighted;
    }
}
