package com.welvibex.android.intro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.ui.listeners.MovieDetailFragment;

/** Helpers of the account tests: an account made on the server, the user menu's items, a movie's page. */
abstract class IntroTestBase extends AppTestBase {

    /** Makes an account on the stand-in server as another device would, without the app. */
    static void createAccount(String email, String password) throws IOException {
        URL url = new URL(server.getBaseUrl() + "user/signup?user_email=" + URLEncoder.encode(email, StandardCharsets.UTF_8)
                + "&user_password=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.getInputStream().readAllBytes();
        connection.disconnect();
    }

    /** Opens the user menu and taps one of its items; the drawer closes before the item acts. */
    static void tapUserMenuItem(MainActivity activity, View item) {
        shadowOf(activity).clickMenuItem(R.id.action_user_menu);
        runFrames(activity, 1000);
        item.performClick();
        runFrames(activity, 1000);
    }

    /** On the sign-in screen the app opens, types the email and password and sends them. */
    static void signIn(MainActivity activity, String email, String password) {
        android.view.View form = waitForTop(activity, app.intro.SignInFragment.class).getView();
        ((android.widget.EditText) form.findViewById(R.id.email)).setText(email);
        android.widget.EditText field = form.findViewById(R.id.password);
        field.setText(password);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
    }

    /** Opens the movie's page through its deep link, as a tapped link does, and waits for its data. */
    static MovieDetailFragment openMovie(ActivityController<MainActivity> controller, long id) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("welvibex://movie/" + id)));
        MovieDetailFragment movie = waitForTop(controller.get(), MovieDetailFragment.class);
        waitUntil("the movie's data", () -> movie.movieData != null);
        return movie;
    }

    /** Whether the server saw a request to the path with the query part. */
    static boolean requested(String path, String queryPart) {
        return server.requestLog().stream().anyMatch(line -> line.startsWith("POST " + path)
                && (queryPart == null || line.contains(queryPart)) || line.startsWith("GET " + path) && (queryPart == null || line.contains(queryPart)));
    }
}
