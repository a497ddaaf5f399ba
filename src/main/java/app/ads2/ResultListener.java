/*
 * Callback that receives a single BackPressRunnable as its result.
 */
package app.ads2;

import app.ui2.BackPressRunnable;

public interface ResultListener {

    void onResult(BackPressRunnable result);
}
