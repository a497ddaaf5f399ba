package com.google.android.gms.internal.pal;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welvibex.android.Application;
import com.welvibex.android.api.StringResponse;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.model.intro.IntroductionStep;

import app.data.cache.BatchResponseCallback;
import app.favorites.ui.AddFavoritesFragment;
import app.intro.GetStartedFragment;
import app.intro.PremiumIntroFragment;
import app.intro.SaveFavoritesFragment;
import app.intro.SignInFragment;
import app.intro.SignupEmailFragment;
import app.intro2.IntroStepSwitchMap;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;
import app.ui2.FragmentHostActivity;
import search.SearchFragment;

/**
 * The introduction flow (one instance while the flow runs; its steps are shown by h), the
 * request path used to report API calls, and the search history record.
 */
public final class o5_2 {

    /** Which object this instance stands for; no method depends on it. */
    public final int kind;

    public o5_2(int kind) {
        this.kind = kind;
    }

    /** The path of the call's request, e.g. "/movies/get/12", under which the call is reported. */
    public static String e(ApiCall<?> call) {
        return call.request().url().encodedPath();
    }

    /**
     * Shows the screen of an introduction step. Outside the settings the step is stored as the
     * current one. previousStep is where the screen goes back to, origin names what led there.
     */
    public static void h(FragmentHostActivity activity, IntroductionStep step, boolean fromSettings, IntroductionStep previousStep, String origin) {
        if (!fromSettings) {
            LocalPrefsHolder.instance.setIntroStep(step);
        }
        Bundle arguments = new Bundle();
        Fragment fragment;
        switch (IntroStepSwitchMap.$SwitchMap$com$welvibex$android$model$intro$IntroductionStep[step.ordinal()]) {
            case 1:
                fragment = new PremiumIntroFragment();
                break;
            case 2:
                fragment = new GetStartedFragment();
                break;
            case 3:
                fragment = new SignInFragment();
                arguments.putSerializable("introduction_prev_step", previousStep);
                break;
            case 4:
                fragment = new AddFavoritesFragment();
                arguments.putBoolean("introduction_mode", true);
                break;
            case 5:
                fragment = new SearchFragment();
                arguments.putBoolean("introduction_mode", true);
                break;
            case 6:
                fragment = new SaveFavoritesFragment();
                break;
            case 7:
                fragment = new SignupEmailFragment();
                arguments.putSerializable("introduction_prev_step", previousStep);
                if (origin != null) {
                    arguments.putString("origin_analytics", origin);
                }
                break;
            case 8:
                // The get-notified step is the get-started screen shown to a signed-in user.
                fragment = new GetStartedFragment();
                break;
            default:
                throw new IllegalArgumentException("No introduction screen for step " + step);
        }
        fragment.setArguments(arguments);
        activity.pushFragment(fragment);
    }

    /** Shows the screen of an introduction step for the running flow, as h does. */
    public void navigateToStep(FragmentHostActivity activity, IntroductionStep step, boolean fromSettings, IntroductionStep previousStep, String origin) {
        h(activity, step, fromSettings, previousStep, origin);
    }

    /** Records the opened search result (its id and "movie" or "show") in the search history. */
    public static void j(long id, String type) {
        ApiCall<StringResponse> call = Application.instance.api.addSearchHistory(id, type);
        ApiCallback callback = new BatchResponseCallback(0);
        callback.prepare(e(call));
        call.enqueue(callback);
    }
}
