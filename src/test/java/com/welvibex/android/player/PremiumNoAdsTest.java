package com.welvibex.android.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.welvibex.android.data.storage.LoggedOutPremiumPrefsHolder;
import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import app.ui.listeners.MovieDetailFragment;

/** A premium user (set here by the test) gets no house ads: the movie's detail neither asks the server for ads nor shows one. */
public class PremiumNoAdsTest extends PlayerTestBase {

    @Test
    public void premiumUserGetsNoAdOnMovieDetail() throws Exception {
        skipOnboarding();
        LoggedOutPremiumPrefsHolder.instance.setPremiumUser(true);
        MainActivity activity = launchMainActivity().get();
        MovieDetailFragment detail = openMovie(activity);
        runFrames(activity, 500);
        assertFalse(server.requestLog().stream().anyMatch(line -> line.startsWith("POST ad/get/")));
        assertNull(detail.adSlots.get(2).webView);
    }
}
