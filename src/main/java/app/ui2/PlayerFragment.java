/*
 * Tracks a video handed to an external player so that, when the fragment is attached again, it can
 * decide whether to offer the watch next dialog. markPlayerStarted records the start time,
 * expected runtime and prior watched state; attach2 compares elapsed wall-clock time with half
 * that runtime. The tracking fields survive recreation through onSaveInstanceState and onCreate,
 * together with the subclass state from saveState and restoreState. Subclasses supply the video
 * checks, runtime, play state updates and dialog setup.
 */
package app.ui2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.data.request.ItemActions;
import app.browse.BrowseFragment;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;

/**
 * Base class for fragments that start a video player and, once the user
 * returns, may show the watch next dialog.
 */
public abstract class PlayerFragment extends BrowseFragment
    implements ItemActions, NavigationAware {
  public MarkWatchedDialog watchNextDialog;
  public boolean playerStarted;
  public boolean showMwd;
  public long videoStartTime;
  public long videoRuntime;
  public boolean videoAlreadyWatched;

  @Override
  public void attach2(MainActivity activity) {
    super.attach2(activity);
    if (playerStarted) {
      playerStarted = false;
      MainActivity hostActivity = getMainActivity();
      // Counts the video as watched once half its runtime has passed, e.g. videoRuntime 600000
      // needs 300000 ms since videoStartTime; the halving is integer division.
      if ((System.currentTimeMillis() - videoStartTime) >= videoRuntime / 2) {
        // An already watched video gets the dialog only if canShowWatchNext allows it.
        if (!videoAlreadyWatched || canShowWatchNext()) {
          showMwd = true;
          watchNextDialog = new MarkWatchedDialog(
              hostActivity, new com.google.android.gms.iid.i_2(this, hostActivity, 15));
          showWatchNextDialog(hostActivity, watchNextDialog);
          watchNextDialog.show();
        }
      } else if (StorageHolder.INSTANCE.isLoggedIn() && !videoAlreadyWatched) {
        // Stopped before the halfway point: a logged-in user's unwatched video gets play state 1
        // again, this time with isDirty false.
        setPlayState(1, false);
      }
    } else if (showMwd
        && watchNextDialog == null) {
      // The dialog was pending (showMwd restored or kept after onStop) but not built, so it is
      // rebuilt and shown without rechecking the time.
      MainActivity hostActivity = getMainActivity();
      showMwd = true;
      watchNextDialog = new MarkWatchedDialog(
          hostActivity, new com.google.android.gms.iid.i_2(this, hostActivity, 15));
      showWatchNextDialog(hostActivity, watchNextDialog);
      watchNextDialog.show();
    }
  }

  public final boolean isFullScreen() {
    return true;
  }

  @Override
  public final boolean isScrollable() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // The timing fields and subclass state were written only when one of these flags was set, so
      // they are read only then.
      playerStarted = savedInstanceState.getBoolean("playerStarted");
      showMwd = savedInstanceState.getBoolean("showMWD");
      if (playerStarted || showMwd) {
        videoStartTime = savedInstanceState.getLong("video_start_time", 0);
        videoRuntime = savedInstanceState.getLong("video_runtime", 0);
        videoAlreadyWatched =
            savedInstanceState.getBoolean("video_already_watched");
        restoreState(savedInstanceState);
      }
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getMainActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (playerStarted || showMwd) {
      outState.putBoolean("playerStarted", playerStarted);
      outState.putBoolean("showMWD", showMwd);
      outState.putLong("video_start_time", videoStartTime);
      outState.putLong("video_runtime", videoRuntime);
      outState.putBoolean("video_already_watched", videoAlreadyWatched);
      saveState(outState);
    }
  }

  @Override public void onStop() {
    super.onStop();
    // Drops the dialog on stop; showMwd stays set, so attach2 builds it again later.
    if (watchNextDialog != null) {
      watchNextDialog.dismiss();
      watchNextDialog = null;
    }
  }

  public final void startPlayerIntent(
      MainActivity activity, Intent intent, long encVideoId) {
    // A player is not started a second time while a video is already tracked.
    if (playerStarted) {
      return;
    }
    markPlayerStarted(encVideoId);
    // markPlayerStarted may decline (fragment inactive or canStartVideo false), so the intent is
    // launched only if it set the flag.
    if (playerStarted) {
      intent.setFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
  }

  public final void markPlayerStarted(long videoId) {
    if (!isAttachedAndActive()) {
      return;
    }
    if (playerStarted) {
      return;
    }
    // A logged-in user's unwatched video gets play state 1 with isDirty true at start.
    if (canStartVideo(videoId)) {
      playerStarted = true;
      videoStartTime = System.currentTimeMillis();
      videoRuntime = getVideoRuntime();
      if (StorageHolder.INSTANCE.isLoggedIn()) {
        videoAlreadyWatched = isAlreadyWatched();
        if (!videoAlreadyWatched) {
          setPlayState(1, true);
        }
      }
    }
  }

  public abstract boolean canStartVideo(long encVideoId);

  public abstract long getVideoRuntime();

  public abstract boolean isAlreadyWatched();

  /** Whether the watch next dialog may be shown for an already watched video. */
  public abstract boolean canShowWatchNext();

  public abstract void playVideo(MainActivity activity);

  public abstract void launchNextEpisode(MainActivity activity);

  public abstract void setPlayState(int playState, boolean isDirty);

  public abstract void showWatchNextDialog(
      MainActivity activity, MarkWatchedDialog dialog);

  public abstract void restoreState(Bundle savedState);

  public abstract void saveState(Bundle saveState);
}
