/*
 * Makes an account on the server, then picks a recommended movie in the tour without being logged
 * in. It goes on from the bottom overlay to the save-favorites screen and signs in there, and
 * passes once the server lists the picked movie on that account's watchlist.
 */
package com.welvibex.android.intro;

import static org.junit.Assert.assertEquals;

import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import app.intro.SaveFavoritesFragment;

/** In the tour, a movie picked while logged out is saved to the account the user then signs in to. */
public class SaveFavoritesTest extends IntroTestBase {

    @Test
    public void pickedLoggedOutIsSavedToTheAccountAfterSignIn() throws Exception {
        createAccount("saver@example.com", "saver-pass");
        MainActivity activity = launchMainActivity().get();
        long movieId = pickRecommended(activity, Video.Type.movie);

        activity.binding.bottomOverlayContainer.getChildAt(0).performClick();
        SaveFavoritesFragment save = waitForTop(activity, SaveFavoritesFragment.class);
        // Opening the save screen must leave the bottom overlay with no children.
        assertEquals(0, activity.binding.bottomOverlayContainer.getChildCount());
        save.getView().findViewById(R.id.sign_in).performClick();
        signIn(activity, "saver@example.com", "saver-pass");

        waitUntil("the movie on the account's watchlist", () -> server.read(accounts -> accounts.findByEmail("saver@example.com").favoriteMovies.containsKey(movieId)));
    }
}
