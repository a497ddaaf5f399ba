/*
 * Wraps an object that has an id together with a selected flag that starts at 1.
 */
package app.data.request;

import com.welvibex.android.model.ObjectWithId;

public final class SourceItem {
    public final ObjectWithId item;
    public int selected = 1;

    public SourceItem(ObjectWithId objectWithId) {
        this.item = objectWithId;
    }
}
