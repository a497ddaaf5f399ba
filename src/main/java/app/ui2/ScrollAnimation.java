/*
 * Animates the activity's toolbar offset linearly for the fragment with ownerId, e.g. from 0 to
 * -120 at interpolated time 0.5 gives -60 after the int cast; once cancel is called, later frames
 * no longer move the toolbar.
 */
package app.ui2;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.welvibex.android.view.MainActivity;

public final class ScrollAnimation extends Animation {
  public final MainActivity activity;
  public final int from;
  public final int to;
  public final int ownerId;
  public boolean cancelled;

  public ScrollAnimation(MainActivity activity, int from, int to, int ownerId) {
    this.activity = activity;
    this.from = from;
    this.to = to;
    this.ownerId = ownerId;
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation t) {
    if (cancelled) {
      return;
    }
    int offset = (int) (from + interpolatedTime * (to - from));
    activity.setToolbarPosition(offset, null, ownerId);
  }

  @Override
  public boolean willChangeBounds() {
    return true;
  }

  @Override
  public void cancel() {
    cancelled = true;
    super.cancel();
  }
}
