/*
 * Runs deferred steps that end the intro for SaveFavoritesFragment, with mode choosing the path.
 * Mode 0 ends the intro at once, but only if the host activity is resumed. Mode 1 schedules mode 2
 * through runWhenResumed. Mode 2 also dismisses the saving progress before it ends the intro. Each
 * path first checks that the fragment is still attached and active, because it runs some time
 * after it was created.
 */
package app.intro;

import com.bumptech.glide.e_2;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.view.MainActivity;

public final class DeferredActionRunnable implements Runnable {
    public final int mode;
    public final SaveFavoritesFragment owner;

    public DeferredActionRunnable(SaveFavoritesFragment saveFavoritesFragment, int mode) {
        this.mode = mode;
        this.owner = saveFavoritesFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        int mode = this.mode;
        SaveFavoritesFragment saveFavoritesFragment = this.owner;
        switch (mode) {
            case 0: {
                int defaultState = SaveFavoritesFragment.DEFAULT_STATE;
                e_2.p(saveFavoritesFragment, "this$0");
                // If the activity is not resumed when this runs, the intro is not ended, and
                // nothing here retries it.
                if (saveFavoritesFragment.isAttachedAndActive() && saveFavoritesFragment.getMainActivity().resumed) {
                    LocalPrefsHolder.instance.setIntroductionShown(true);
                    saveFavoritesFragment.getMainActivity().resetToolbar();
                    MainActivity mainActivity = saveFavoritesFragment.getMainActivity();
                    mainActivity.skipIntro();
                    return;
                }
                return;
            }
            case 1: {
                e_2.p(saveFavoritesFragment, "this$0");
                if (saveFavoritesFragment.isAttachedAndActive()) {
                    // Mode 1 does not end the intro itself. It hands a mode 2 runnable to
                    // runWhenResumed, and the intro ends only when that runnable runs.
                    saveFavoritesFragment.getMainActivity().runWhenResumed(new DeferredActionRunnable(saveFavoritesFragment, 2));
                    return;
                }
                return;
            }
            default: {
                e_2.p(saveFavoritesFragment, "this$0");
                // The fragment is checked again here because it may have been detached between
                // scheduling in mode 1 and this run.
                if (saveFavoritesFragment.isAttachedAndActive()) {
                    MainActivity mainActivity = saveFavoritesFragment.getMainActivity();
                    // The saving progress is dismissed before the completion flag is set and before the
                    // intro is skipped.
                    mainActivity.dismissProgress();
                    LocalPrefsHolder.instance.setIntroductionShown(true);
                    mainActivity.resetToolbar();
                    mainActivity.skipIntro();
                    return;
                }
                return;
            }
        }
    }
}
