/*
 * Covers two flows around a session the server has dropped. In the first, the session ends before
 * launch, so the app shows its session-expired dialog at start and is logged out, and the positive
 * button leads through the hang-on screen to sign-in. In the second, the session ends while a
 * movie page is open, so the watchlist tap meets it. After the same dialog and a sign-in, the
 * server holds the movie on the watchlist.
 */
package com.welvibex.android.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.intro.NorsaBexFragment;
import app.intro.SignInFragment;
import app.ui.listeners.MovieDetailFragment;

/**
 * A session the server no longer knows (401) logs the user out and offers to sign in again; a
 * watchlist tap that met the ended session is saved once the user has signed in.
 */
public class SessionExpiredTest extends IntroTestBase {

    @Test
    public void expiredSessionLeadsToSignIn() throws Exception {
        logIn("kim@example.com");
        // The result of expireSessions must be above zero, which shows logIn left a session to
        // end.
        assertTrue(0 < server.read(accounts -> accounts.expireSessions(accounts.findByEmail("kim@example.com"))));
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();

        waitUntil("the session-expired dialog", () -> activity.sessionExpiredDialog != null && activity.sessionExpiredDialog.isShowing());
        AlertDialog dialog = activity.sessionExpiredDialog;
        assertEquals(activity.getString(R.string.session_expired), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(StorageHolder.INSTANCE.isLoggedIn());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NorsaBexFragment hangOn = waitForTop(activity, NorsaBexFragment.class);
        hangOn.getView().findViewById(R.id.sign_in).performClick();
        waitForTop(activity, SignInFragment.class);
    }

    @Test
    public void watchlistTapWithEndedSessionIsSavedAfterSignIn() throws Exception {
        logIn("lee@example.com");
        skipOnboarding();
        ActivityController<MainActivity> controller = launchMainActivity();
        MainActivity activity = controller.get();
        MovieDetailFragment movie = openMovie(controller, 10002L);
        // The session ends only after the page has loaded, so the page opens normally and only the
        // watchlist request meets the ended session.
        server.read(accounts -> accounts.expireSessions(accounts.findByEmail("lee@example.com")));
        movie.getBackdrop().favoritesButton.performClick();

        waitUntil("the session-expired dialog", () -> activity.sessionExpiredDialog != null && activity.sessionExpiredDialog.isShowing());
        activity.sessionExpiredDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForTop(activity, NorsaBexFragment.class).getView().findViewById(R.id.sign_in).performClick();
        signIn(activity, "lee@example.com", "secret");
        waitUntil("the movie on the account's watchlist", () -> server.read(accounts -> accounts.findByEmail("lee@example.com").favoriteMovies.containsKey(10002L)));
    }
}
