/*
 * Holds one EmbeddedSourceActivity reference in a public final field set at construction.
 */
package app.ads;

import com.welvibex.android.view.source.EmbeddedSourceActivity;

public final class ActivityHolder {
    public final EmbeddedSourceActivity activity;

    public ActivityHolder(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }
}
