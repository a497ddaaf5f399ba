/*
 * Callback handed to OptionAdapter and to its row holders, taking one int.
 */
package app.popup;

public interface OptionSelectedListener {
    void onOptionSelected(int position);
}
