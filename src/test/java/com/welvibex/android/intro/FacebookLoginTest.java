/*
 * Plays Facebook's login round trip inside Robolectric. The user menu's Facebook item starts an
 * activity for result, and the test takes the LoginClient.Request from that intent and builds an
 * access token for it with a fixed user id. It hands the token back as a RESULT_OK result. It then
 * checks that the app is logged in, that the server stored the token under that Facebook id, and
 * that the user menu hides its logged-out section.
 */
package com.welvibex.android.intro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginClient;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Date;

/**
 * "Sign up with Facebook" in the user menu: Facebook's login screen answers with a token, as its
 * activity does, and the app logs in to its server with that Facebook user and token.
 */
public class FacebookLoginTest extends IntroTestBase {

    @Test
    public void facebookLoginLogsIn() {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        tapUserMenuItem(activity, activity.binding.sideDrawer.drawerSignupFacebook);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request comes from the started intent, so the token carries the application id the
        // app asked with.
        LoginClient.Request request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token-1", request.getApplicationId(), "4242", Arrays.asList("public_profile", "email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000L), new Date(), new Date());
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);

        waitUntil("the login", () -> StorageHolder.INSTANCE.isLoggedIn());
        assertEquals("fb-token-1", server.read(accounts -> accounts.findByFacebookId("4242").facebookToken));
        assertEquals("4242", StorageHolder.INSTANCE.getUser().getFbid());
        shadowOf(activity).clickMenuItem(R.id.action_user_menu);
        runFrames(activity, 1000);
        assertEquals(View.GONE, activity.binding.sideDrawer.loggedOutSection.getVisibility());
    }
}
