/*
 * Handles the four buttons of SaveFavoritesFragment, with mode choosing which one: 0 signs up by
 * email, 1 signs in, 2 shows the terms screen, and any other value opens the privacy page in a
 * custom tab. Each tap first requires the fragment to be attached and active and saveState to
 * differ from 2. It then sets saveState to 2, sends an analytics event and starts its action.
 * Because all four share that saveState value, the first accepted tap blocks every button until
 * saveState is changed elsewhere.
 */
package app.intro;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads2.AnalyticsTracker;
import app.ads2.CustomTabsHelper;
import com.bumptech.glide.e_2;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.model.intro.IntroductionStep;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.ViewTermsDialogActivity;
import com.welvibex.androidapp.R;

public final class FavoritesClickListener implements View.OnClickListener {
    public final int mode;
    public final SaveFavoritesFragment owner;
    public FavoritesClickListener(SaveFavoritesFragment saveFavoritesFragment, int mode) {
        this.mode = mode;
        this.owner = saveFavoritesFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int mode = this.mode;
        SaveFavoritesFragment saveFavoritesFragment = this.owner;
        switch(mode) {
            case 0: {
                int defaultState = SaveFavoritesFragment.DEFAULT_STATE;
                e_2.p(saveFavoritesFragment, "this$0");
                if(saveFavoritesFragment.isAttachedAndActive() && saveFavoritesFragment.saveState != 2) {
                    // Setting saveState before the flow starts means a double tap reaches the
                    // guard above with the value 2 and is dropped.
                    saveFavoritesFragment.saveState = 2;
                    AnalyticsTracker.sendGaEvent("Sign Up", "Add to Watchlist", "Signup by email pressed", "", 0);
                    o5_2 introFlow = saveFavoritesFragment.getMainActivity().getIntroductionFlow();
                    MainActivity mainActivity = saveFavoritesFragment.getMainActivity();
                    IntroductionStep introductionStep = IntroductionStep.SIGNUP_EMAIL;
                    String label = saveFavoritesFragment.getString(R.string.label_intro_favorite_save);
                    // The intro flow gets SIGNUP_EMAIL and SAVE_FAVORITES as its two steps, false,
                    // and the save label as its last argument. The sign-in button passes SIGN_IN
                    // and null instead.
                    introFlow.h(mainActivity, introductionStep, false, IntroductionStep.SAVE_FAVORITES, label);
                }
                return;
            }
            case 1: {
                int defaultState2 = SaveFavoritesFragment.DEFAULT_STATE;
                e_2.p(saveFavoritesFragment, "this$0");
                if(saveFavoritesFragment.isAttachedAndActive() && saveFavoritesFragment.saveState != 2) {
                    saveFavoritesFragment.saveState = 2;
                    AnalyticsTracker.sendGaEvent("Sign Up", "Add to Watchlist", "Login Pressed", "", 0);
                    saveFavoritesFragment.getMainActivity().getIntroductionFlow().h(saveFavoritesFragment.getMainActivity(), IntroductionStep.SIGN_IN, false, IntroductionStep.SAVE_FAVORITES, null);
                }
                return;
            }
            case 2: {
                int defaultState3 = SaveFavoritesFragment.DEFAULT_STATE;
                e_2.p(saveFavoritesFragment, "this$0");
                if(saveFavoritesFragment.isAttachedAndActive() && saveFavoritesFragment.saveState != 2) {
                    saveFavoritesFragment.saveState = 2;
                    // Terms and privacy events use the category "Introduction flow", take their
                    // action and label from string resources, and carry a value of 1. The sign-up
                    // events use fixed strings and a value of 0.
                    AnalyticsTracker.sendGaEvent("Introduction flow", null, saveFavoritesFragment.getString(R.string.act_favorite_save), saveFavoritesFragment.getString(R.string.act_terms_pressed), 1);
                    FragmentActivity activity = saveFavoritesFragment.getActivity();
                    // The terms screen is a separate activity, started through an explicit Intent
                    // whose context is the fragment's host activity.
                    saveFavoritesFragment.startActivity(new Intent(activity, ViewTermsDialogActivity.class));
                }
                return;
            }
            default: {
                int defaultState4 = SaveFavoritesFragment.DEFAULT_STATE;
                e_2.p(saveFavoritesFragment, "this$0");
                if(saveFavoritesFragment.isAttachedAndActive() && saveFavoritesFragment.saveState != 2) {
                    saveFavoritesFragment.saveState = 2;
                    AnalyticsTracker.sendGaEvent("Introduction flow", null, saveFavoritesFragment.getString(R.string.act_favorite_save), saveFavoritesFragment.getString(R.string.act_policy_pressed), 1);
                    CustomTabsHelper.openUrl(saveFavoritesFragment.getMainActivity(), "https://www.streamguide.example/privacy");
                }
            }
        }
    }
}
