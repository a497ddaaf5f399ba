package androidx.core.content.res;

import app.ui2.DeferredMessage;
import app.ui2.PremiumWebViewClient;

/**
 * A task posted to the main thread; kind picks what it does with the value and the target.
 */
public final class a_2 implements Runnable {
    private final int value;
    private final int kind;
    private final Object target;

    public a_2(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // A billing operation failed: the premium page shows its response code.
                new DeferredMessage((PremiumWebViewClient) target, "Billing error: response code " + value, 1).run();
                break;
            default:
                throw new IllegalStateException("No task for kind " + kind);
        }
    }
}
