package app.ui2;

import app.config.LoadCallback;
import app.intro.DeferredActionRunnable;
import app.intro.NorsaBexFragment;
import app.intro.SaveFavoritesFragment;

/**
 * Waits for the signed-in user's watchlist (FlagStore) on behalf of a screen; kind tells which:
 * 1 the Hang-on screen, which then saves the changes it holds, 2 the save-favorites screen, which
 * then ends the tour. A failed load goes the same way: the changes were kept locally and their own
 * saves report their failures.
 */
public final class TaggedCallback implements LoadCallback {
    public final int kind;
    public final Object target;

    public TaggedCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onStart() {
        // The screens show their progress before the load starts.
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onError(Throwable throwable) {
        finish();
    }

    private void finish() {
        switch (kind) {
            case 1: {
                NorsaBexFragment fragment = (NorsaBexFragment) target;
                if (fragment.isAttachedAndActive()) {
                    fragment.saveChanges();
                }
                break;
            }
            case 2:
                new DeferredActionRunnable((SaveFavoritesFragment) target, 1).run();
                break;
            default:
                throw new IllegalStateException("No load receiver for kind " + kind);
        }
    }
}
