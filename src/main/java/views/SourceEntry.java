package views;

import android.graphics.Color;

import com.welvibex.android.model.browse.SourceAddOn;
import com.welvibex.android.model.configuration.Source;

/**
 * What a source panel draws: the stored source (kind), its add-on (secondary, may be null), the
 * label of the offer (info, may be null) and the ring colour, taken from the source's colour.
 * The colour must be hex without '#', e.g. "FF0000", or the constructor throws.
 */
public final class SourceEntry {
    public final Source kind;
    public final SourceAddOn secondary;
    public final String info;
    public final int primary;

    public SourceEntry(Source kind, SourceAddOn secondary, String info) {
        this.kind = kind;
        this.secondary = secondary;
        this.info = info;
        this.primary = Color.parseColor('#' + kind.getColor());
    }
}
