/*
 * Handles clicks that dismiss a CoachMark: it removes the bubble view from the container, logs an
 * analytics event, stores a per-hint preference flag, detaches the CoachMark from its host and
 * posts CoachMarkDismissed on the default EventBus. show() attaches which 0 to the view it added
 * to the container and which 1 to a second view. The two branches differ only in the analytics
 * action text.
 */
package app.coachmark;

import android.view.View;

import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;

import app.events.CoachMarkDismissed;

import app.ui2.FragmentHostActivity;

import com.welvibex.android.data.storage.AppPreferences;
import com.welvibex.android.data.storage.LocalPrefsHolder;

import org.greenrobot.eventbus.EventBus;

 final public class CoachMarkDismissListener implements View.OnClickListener {

      /**
       * 0 selects the outside-click label; every other value, including 1, falls to the
       * direct-click branch.
       */
      public  final int which;
  public final CoachMark coachMark;

    public CoachMarkDismissListener(CoachMark coachMark, int which) {
        this.which = which;
        this.coachMark = coachMark;
    }
    @Override
    public void onClick(View view) {

        switch (which) {
            case 0:
 {
                // removeView runs first because it reads container and binding, which are nulled
                // below.
                coachMark.container.removeView(coachMark.binding.d());
                int i = coachMark.messageId;
                // Browse movies and browse shows both store coach_browse, so dismissing either
                // marks both as seen; ids outside these five store and log nothing, but the bubble
                // is still removed.
                if (R.string.coachMark_browse_movie == i) {
                    AnalyticsTracker.sendGaEvent("Coachmarks", null, "Browse Movies", "Coachmark Dismissed by outside click", 0);
                    AppPreferences liv = LocalPrefsHolder.instance;
                    liv.putPrefBoolean("coach_browse", true);
                } else if (R.string.coachMark_browse_show == i) {
                    AnalyticsTracker.sendGaEvent("Coachmarks", null, "Browse Shows", "Coachmark Dismissed by outside click", 0);
                    AppPreferences liv = LocalPrefsHolder.instance;
                    liv.putPrefBoolean("coach_browse", true);
                } else if (R.string.coachMark_app_overflow == i) {
                    AnalyticsTracker.sendGaEvent("Coachmarks", null, "App Manager", "Coachmark Dismissed by outside click", 0);
                    LocalPrefsHolder.instance.putPrefBoolean("coach_installed_tab", true);
                } else if (R.string.coachMark_show == i) {
                    AnalyticsTracker.sendGaEvent("Coachmarks", null, "Show Page", "Coachmark Dismissed by outside click", 0);
                    LocalPrefsHolder.instance.putPrefBoolean("coach_episode", true);
                } else if (R.string.roku_coachmark == i) {
                    AnalyticsTracker.sendGaEvent("Coachmarks", null, "Remote Control", "Coachmark Dismissed by outside click", 0);
                    AppPreferences liv = LocalPrefsHolder.instance;
                    liv.putPrefBoolean("roku_coachmark_shown", true);
                }
                // The cast requires the host's b_2 to be a FragmentHostActivity. Clearing its
                // coachmarkHelper and every view reference on the CoachMark means this CoachMark
                // cannot be shown or moved again, since show() then finds container null.
                androidx.core.view.inputmethod.a_2 promotionTagDialog = coachMark.host;
                ((FragmentHostActivity)promotionTagDialog.b_2).coachmarkHelper = null;
                coachMark.parentView = null;
                coachMark.container = null;
                coachMark.anchor = null;
                coachMark.binding = null;
                coachMark.host = null;
                // Posted only after all cleanup, so the event marks a finished dismissal.
                EventBus.getDefault().post(new CoachMarkDismissed());
                break;

            }
            default:
 {

                // Same sequence as case 0; keep the two branches in step when changing preference
                // keys or cleanup.
                coachMark.container.removeView(coachMark.binding.d());
                int i = coachMark.messageId;
                if (R.string.coachMark_browse_movie == i) {
                    AnalyticsTracker.sendGaEvent("Coachmarks", null, "Browse Movies", "Coachmark Dismissed by direct click", 0);
                    AppPreferences liv = LocalPrefsHolder.instance;
                    liv.putPrefBoolean("coach_browse", true);
                } else if (R.string.coachMark_browse_show == i) {
                    AnalyticsTracker.sendGaEvent("Coachmarks", null, "Browse Shows", "Coachmark Dismissed by direct click", 0);
                    AppPreferences liv = LocalPrefsHolder.instance;
                    liv.putPrefBoolean("coach_browse", true);
                } else if (R.string.coachMark_app_overflow == i) {
                    AnalyticsTracker.sendGaEvent("Coachmarks", null, "App Manager", "Coachmark Dismissed by direct click", 0);
                    LocalPrefsHolder.instance.putPrefBoolean("coach_installed_tab", true);
                } else if (R.string.coachMark_show == i) {
                    AnalyticsTracker.sendGaEvent("Coachmarks", null, "Show Page", "Coachmark Dismissed by direct click", 0);
                    LocalPrefsHolder.instance.putPrefBoolean("coach_episode", true);
                } else if (R.string.roku_coachmark == i) {
                    AnalyticsTracker.sendGaEvent("Coachmarks", null, "Remote Control", "Coachmark Dismissed by direct click", 0);
                    AppPreferences liv = LocalPrefsHolder.instance;
                    liv.putPrefBoolean("roku_coachmark_shown", true);
                }
                androidx.core.view.inputmethod.a_2 promotionTagDialog = coachMark.host;
                ((FragmentHostActivity)promotionTagDialog.b_2).coachmarkHelper = null;
                coachMark.parentView = null;
                coachMark.container = null;
                coachMark.anchor = null;
                coachMark.binding = null;
                coachMark.host = null;
                EventBus.getDefault().post(new CoachMarkDismissed());
            }
        }
    }

}
