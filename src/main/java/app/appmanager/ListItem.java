/*
 * Base entry of the app list, holding an unchangeable long id.
 */
package app.appmanager;

public abstract class ListItem {
    public final long itemId;

    public ListItem(long itemId) {
        this.itemId = itemId;
    }
}
