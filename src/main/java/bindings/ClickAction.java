package bindings;

import android.widget.FrameLayout;

/**
 * A binding of a small overlay layout; layout 15 is premium_overlay_progress, whose root frame is
 * also the container that the premium web view's progress is shown in; layout 16 is
 * toolbar_aligner, the spacer row at the top of the app manager list.
 */
public final class ClickAction {
    public final FrameLayout root;
    public final FrameLayout container;
    public final int layout;

    public ClickAction(FrameLayout root, int layout) {
        if (layout != 15 && layout != 16) {
            throw new IllegalArgumentException("No overlay binding for layout " + layout);
        }
        this.root = root;
        this.container = root;
        this.layout = layout;
    }
}
