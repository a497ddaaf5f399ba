package app.cells;

import android.graphics.RectF;

/**
 * One button of a browse cell's bottom bar: the action id it toggles (R.id.toggle_favorite or
 * R.id.toggle_watched) and the area it takes, laid out by BrowseCell.layoutActions.
 */
public final class ActionItem {
    public final int kind;
    public final RectF bounds = new RectF();

    public ActionItem(int kind) {
        this.kind = kind;
    }
}
