package androidx.constraintlayout.helper.widget;

/**
 * A task run on the main thread; kind 27 goes on with the session refresh once the advertising id
 * has been read, by running the callback handed over for it.
 */
public final class a_2 implements Runnable {
    private final Object target;
    private final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 27:
                ((Runnable) target).run();
                break;
            default:
                throw new IllegalStateException("No task for kind " + kind);
        }
    }
}
