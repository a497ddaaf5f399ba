/*
 * Handles the watch next dialog's buttons by action code. Code 0 clears the PlayerFragment's
 * dialog state, sets play state 2 for a logged-in user's unwatched video, launches the next
 * episode, then logs the press. Any other code hands hasNextVideo to the dialog owner. Both paths
 * set committed before dismissing, and both skip the owner work when it is null.
 */
package app.ui2;

import android.view.View;

import app.ads2.AnalyticsTracker;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;

public final class WatchNextDialogClickListener implements View.OnClickListener {
  public final int action;
  public final MarkWatchedDialog dialog;

  public WatchNextDialogClickListener(MarkWatchedDialog dialog, int action) {
    this.action = action;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    switch (action) {
      case 0:
        if (dialog.owner != null) {
          // Start playing the next video in the parent fragment.
          PlayerFragment p = (PlayerFragment) dialog.owner.c;
          // Clearing watchNextDialog and showMwd keeps attach2 from showing the dialog again.
          p.watchNextDialog = null;
          p.showMwd = false;
          if (StorageHolder.INSTANCE.isLoggedIn()
              && !((PlayerFragment) dialog.owner.c).videoAlreadyWatched) {
            ((PlayerFragment) dialog.owner.c).setPlayState(2, true);
          }
          ((PlayerFragment) dialog.owner.c)
              .launchNextEpisode((MainActivity) dialog.owner.b);
        }
        dialog.committed = true;
        AnalyticsTracker.sendGaEvent("Show Detail", null, "Watch Next Episode Dialog",
            "Watch Next Episode Pressed", 0);
        dialog.dismiss();
        break;
      default:
        if (dialog.owner != null) {
          dialog.owner.o(dialog.hasNextVideo);
        }
        dialog.committed = true;
        dialog.dismiss();
        break;
    }
  }
}
