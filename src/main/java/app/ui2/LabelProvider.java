/*
 * Supplies a text label computed from a given MainActivity.
 */
package app.ui2;

import com.welvibex.android.view.MainActivity;

public interface LabelProvider {
    String label(MainActivity activity);
}
