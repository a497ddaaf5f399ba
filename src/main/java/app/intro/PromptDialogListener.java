/*
 * Handles the buttons of a dialog shown for SaveFavoritesFragment, with mode choosing the action.
 * Mode 1 saves the favorites. Mode 0 and every other mode do the same thing: they mark the intro
 * as shown in local preferences, reset the toolbar and skip the rest of the intro.
 */
package app.intro;

import android.content.DialogInterface;

import com.bumptech.glide.e_2;
import com.welvibex.android.data.storage.LocalPrefsHolder;

public final class PromptDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SaveFavoritesFragment owner;

    public PromptDialogListener(SaveFavoritesFragment saveFavoritesFragment, int mode) {
        this.mode = mode;
        this.owner = saveFavoritesFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        SaveFavoritesFragment saveFavoritesFragment = this.owner;
        switch (mode) {
            case 0: {
                int defaultState = SaveFavoritesFragment.DEFAULT_STATE;
                e_2.p(saveFavoritesFragment, "this$0");
                // Every path acts only while the fragment is attached and active; a tap that
                // arrives after that is ignored.
                if (saveFavoritesFragment.isAttachedAndActive()) {
                    // As in DeferredActionRunnable, the shown flag is set before skipIntro, so it
                    // is stored before the intro is left.
                    LocalPrefsHolder.instance.setIntroductionShown(true);
                    saveFavoritesFragment.getMainActivity().resetToolbar();
                    saveFavoritesFragment.getMainActivity().skipIntro();
                    return;
                }
                return;
            }
            case 1: {
                e_2.p(saveFavoritesFragment, "this$0");
                if (saveFavoritesFragment.isAttachedAndActive()) {
                    saveFavoritesFragment.saveFavorites();
                    return;
                }
                return;
            }
            default: {
                e_2.p(saveFavoritesFragment, "this$0");
                if (saveFavoritesFragment.isAttachedAndActive()) {
                    LocalPrefsHolder.instance.setIntroductionShown(true);
                    saveFavoritesFragment.getMainActivity().resetToolbar();
                    saveFavoritesFragment.getMainActivity().skipIntro();
                    return;
                }
                return;
            }
        }
    }
}
