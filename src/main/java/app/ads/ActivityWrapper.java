/*
 * Wraps one EmbeddedSourceActivity in an immutable public field assigned by the constructor.
 */
package app.ads;

import com.welvibex.android.view.source.EmbeddedSourceActivity;

public final class ActivityWrapper {
    public final EmbeddedSourceActivity activity;

    public ActivityWrapper(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }
}
