package androidx.profileinstaller;

import android.view.View;

/**
 * A task posted to a view; kind 4 scrolls the list (b) of the screen (a) back to the saved
 * offset once it has been laid out.
 */
public final class a_2 implements Runnable {
    private final Object a;
    private final Object b;
    private final int value;
    private final int kind;

    public a_2(Object a, Object b, int value, int kind) {
        this.a = a;
        this.b = b;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((View) b).scrollTo(0, value);
                break;
            default:
                throw new IllegalStateException("No task for kind " + kind);
        }
    }
}
