/*
 * Single-method callback that takes an OptionsPopup to act on.
 */
package search;

import app.popup.OptionsPopup;

public interface ResultCallback {
    void accept(OptionsPopup popup);
}
