package app.prefitems;

/**
 * Told when the user changes a setting item. The item's value already holds the new value; false
 * means the change is not taken, and the item goes back to the value the server has.
 */
public interface SettingCallback {
    boolean onItemChanged(SettingItem item);
}
