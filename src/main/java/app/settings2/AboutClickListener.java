/*
 * Handles clicks on the About screen's rows, choosing the behavior by the integer action fixed at
 * construction. Action 0 shows an info dialog, 1 and 2 try an app URL and fall back to a web URL,
 * 3 opens the terms activity, and any other value opens the policy page in a custom tab. Actions 0
 * to 3 log the press through the fragment's trackButtonPress; the default branch logs its own
 * event under a different category.
 */
package app.settings2;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import app.ads2.AnalyticsTracker;
import app.ads2.CustomTabsHelper;
import app.ads2.InstanceIdHolder;
import app.ui2.InfoDialog;

import com.welvibex.android.view.ViewTermsDialogActivity;
import com.welvibex.androidapp.R;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; AboutSettingsFragment wires the values 0 to 4, and 4
     * lands in the default branch.
     */
    public final int action;
    public final AboutSettingsFragment fragment;

    public AboutClickListener(AboutSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int defaultKind;
        int i = action;
        AboutSettingsFragment f = fragment;
        switch (i) {
            case 0:
                defaultKind = AboutSettingsFragment.defaultKind;
                f.trackButtonPress(R.string.act_credits_pressed);

                Dialog dialog = new InfoDialog(f.getActivity());
                InstanceIdHolder.instance.registerDialog(dialog, f, null);
                dialog.show();
                return;
            case 1:
                defaultKind = AboutSettingsFragment.defaultKind;
                View view3 = f.getView();
                // Without a view, for example after onDestroyView, the click does nothing, since
                // both URLs are read from the view's resources.
                if (view3 != null) {
                    Resources resources = view3.getResources();
                    // startActivity throws when nothing can handle the app-URL intent, so the
                    // catch opens the web URL and logs the web event instead; the app event is
                    // logged only after a successful start, and a failure of the fallback start is
                    // not caught.
                    try {
                        Intent twitterAppIntent = new Intent(
                            Intent.ACTION_VIEW, 
                            Uri.parse(resources.getString(R.string.welvibex_twitter_appurl))
                        );
                        f.startActivity(twitterAppIntent);
                        f.trackButtonPress(R.string.act_twitter_app_btn_pressed);
                    } catch (Exception e2) {
                        f.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(resources.getString(R.string.welvibex_twitter_url))
                        ));
                        f.trackButtonPress(R.string.act_twitter_web_btn_pressed);
                    }
                }
                return;
            // Same app-then-web fallback as action 1, with its own URL resources and event names.
            case 2:
                defaultKind = AboutSettingsFragment.defaultKind;
                View view2 = f.getView();
                if (view2 != null) {
                    Resources resources = view2.getResources();
                    try {
                        Intent fbAppIntent = new Intent(
                            Intent.ACTION_VIEW, 
                            Uri.parse(resources.getString(R.string.welvibex_facebook_appurl))
                        );
                        f.startActivity(fbAppIntent);
                        f.trackButtonPress(R.string.act_fb_app_btn_pressed);
                    } catch (Exception e) {
                        f.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(resources.getString(R.string.welvibex_facebook_url))
                        ));
                        f.trackButtonPress(R.string.act_fb_web_btn_pressed);
                    }
                }
                return;
            case 3:
                defaultKind = AboutSettingsFragment.defaultKind;
                f.trackButtonPress(R.string.act_terms_pressed);
                
                // Explicit intent to the terms activity, started from this fragment.
                f.startActivity(new Intent(
                    f.getActivity(), 
                    ViewTermsDialogActivity.class
                ));
                return;
            default:
                defaultKind = AboutSettingsFragment.defaultKind;
                View view4 = f.getView();
                // Logs under the introduction category with the About label rather than through
                // trackButtonPress, and only when the view exists.
                if (view4 != null) {
                    AnalyticsTracker.sendGaEvent(
                        "Introduction flow", 
                        null, 
                        f.getString(R.string.act_about), 
                        f.getString(R.string.act_policy_pressed), 
                        1
                    );
                    CustomTabsHelper.openUrl(
                        f.getActivity(), 
                        "https://www.watchguide.example/privacy"
                    );
                }
                return;
        }
    }
}
