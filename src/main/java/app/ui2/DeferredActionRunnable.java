/*
 * Runs one deferred UI action on a FragmentHostActivity, chosen by the integer code given at
 * construction. Code 0 empties the back stack, 1 shows the Roku coachmark, 2 and 3 refresh the
 * coachmark or premium button, 4 returns to the main tabs, and any other code re-anchors the
 * coachmark to the floating button.
 */
package app.ui2;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.coachmark.CoachMark;

import com.welvibex.androidapp.R;

public final class DeferredActionRunnable implements Runnable {
  public final int action;
  public final FragmentHostActivity activity;

  public DeferredActionRunnable(FragmentHostActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override public void run() {
    switch (action) {
      case 0:
        FragmentManager manager = activity.getSupportFragmentManager();
        // Pops one entry per pass until getBackStackFragment(0) returns null, first letting an ad
        // fragment clear its cache files; popBackStackImmediate pops at once, so the next lookup
        // sees the shorter stack.
        for (;;) {
          Fragment frag = activity.getBackStackFragment(0);
          if (frag == null) {
            break;
          }
          if (frag instanceof BaseAdFragment) {
            ((BaseAdFragment) frag)
                .clearCacheFiles();
          }
          manager.popBackStackImmediate();
        }
        break;
      case 1:
        // Shows the coachmark only while the activity is resumed and hasCoachmarkHelper is false,
        // anchored to the floating button inside the main content.
        if (activity.resumed && !activity.hasCoachmarkHelper()) {
          CoachMark helper = activity.getCoachmarkHelper();
          helper.parentView = (FrameLayout) activity.binding.mainContent;
          helper.anchor = activity.binding.floatingButton;
          helper.container = (ViewGroup) activity.findViewById(android.R.id.tabhost);
          helper.alignRight = false;
          helper.arrowOffset = Integer.MIN_VALUE;
          helper.messageId = R.string.roku_coachmark;
          helper.show();
        }
        break;
      case 2:
        activity.updateRokuCoachmark();
        break;
      case 3:
        activity.updatePremiumButton();
        break;
      case 4:
        activity.popBackStackTo(MainTabsFragment.class);
        activity.updatePremiumButton();
        break;
      default:
        if (activity.isCoachmarkStep(R.string.roku_coachmark)) {
          activity.getCoachmarkHelper().setAnchor(activity.binding.floatingButton);
        }
        break;
    }
  }
}
