/*
 * Taps get started on the bottom overlay and checks that the back stack's first fragment becomes
 * the add-favorites step and that the saved intro step is ADD_FAVORITES. A second launch must then
 * open straight at that step, so the step outlives the first activity.
 */
package com.welvibex.android.intro;

import static org.junit.Assert.assertEquals;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.model.intro.IntroductionStep;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import app.favorites.ui.AddFavoritesFragment;
import app.intro.GetStartedFragment;

/** A first start shows the tour; "get started" goes on to picking favorites, where a later start resumes. */
public class OnboardingTest extends AppTestBase {

    @Test
    public void firstStartWalksTheTourAndResumesAtTheSavedStep() {
        // Unlike the other tests there is no skipOnboarding call, so the first launch starts the
        // tour.
        MainActivity activity = launchMainActivity().get();
        waitUntil("the get-started step", () -> activity.getBackStackFragment(0) instanceof GetStartedFragment);
        runFrames(activity, 200);

        activity.binding.bottomOverlayContainer.findViewById(R.id.get_started).performClick();
        waitUntil("the add-favorites step", () -> activity.getBackStackFragment(0) instanceof AddFavoritesFragment);
        assertEquals(IntroductionStep.ADD_FAVORITES, LocalPrefsHolder.instance.getIntroStep());

        MainActivity later = launchMainActivity().get();
        waitUntil("the resumed add-favorites step", () -> later.getBackStackFragment(0) instanceof AddFavoritesFragment);
    }
}
