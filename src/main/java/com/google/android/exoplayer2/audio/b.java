package com.google.android.exoplayer2.audio;

import app.browse.BaseBrowseFragment;
import app.browse.BrowseAdapter;

/**
 * A task posted to the main thread; kind 2 shows or hides the loading row at the end of a browse
 * list (target), as the argument says.
 */
public final class b implements Runnable {
    private final int kind;
    private final Object target;
    private final Object argument;

    public b(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                BaseBrowseFragment fragment = (BaseBrowseFragment) target;
                BrowseAdapter adapter = fragment.getAdapter();
                if (adapter != null) {
                    adapter.setHasMore((Boolean) argument);
                }
                break;
            }
            default:
                throw new IllegalStateException("No task for kind " + kind);
        }
    }
}
