/*
 * Entry whose id is Long.MAX_VALUE, the same for every instance.
 */
package app.appmanager;

public final class LastItem extends ListItem {
    public LastItem() {
        super(Long.MAX_VALUE);
    }
}
