package com.welvibex.android.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import app.ui.listeners.MovieDetailFragment;

/** A signed-in premium account (made premium here by the test) gets no house ads: the movie's detail neither asks the server for ads nor shows one. */
public class PremiumNoAdsTest extends PlayerTestBase {

    @Test
    public void premiumUserGetsNoAdOnMovieDetail() throws Exception {
        skipOnboarding();
        String uid = logIn("premium@example.com");
        server.read(accounts -> accounts.user(uid).premiumProductId = "premium_monthly");
        MainActivity activity = launchMainActivity().get();
        waitUntil("the account's premium", () -> StorageHolder.INSTANCE.getUser().isUserPremium());
        MovieDetailFragment detail = openMovie(activity);
        runFrames(activity, 500);
        assertFalse(server.requestLog().stream().anyMatch(line -> line.startsWith("POST ad/get/movie/")));
        assertNull(detail.adSlots.get(2).webView);
    }
}
