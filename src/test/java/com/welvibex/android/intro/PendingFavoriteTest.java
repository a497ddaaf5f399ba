package com.welvibex.android.intro;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.intro.NorsaBexFragment;
import app.ui.listeners.MovieDetailFragment;

/**
 * The watchlist button of a movie tapped while logged out asks to sign in ("hang on"); after the
 * login the movie is put on the account's watchlist.
 */
public class PendingFavoriteTest extends IntroTestBase {

    @Test
    public void favoriteTappedLoggedOutIsSavedAfterLogin() throws Exception {
        createAccount("max@example.com", "max-pass");
        skipOnboarding();
        ActivityController<MainActivity> controller = launchMainActivity();
        MainActivity activity = controller.get();
        MovieDetailFragment movie = openMovie(controller, 10002L);
        movie.getBackdrop().favoritesButton.performClick();

        NorsaBexFragment hangOn = waitForTop(activity, NorsaBexFragment.class);
        hangOn.getView().findViewById(R.id.sign_in).performClick();
        signIn(activity, "max@example.com", "max-pass");

        waitUntil("the movie on the account's watchlist", () -> server.read(accounts -> accounts.findByEmail("max@example.com").favoriteMovies.containsKey(10002L)));
    }
}
