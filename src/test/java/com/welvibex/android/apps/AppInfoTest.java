package com.welvibex.android.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import app.appmanager.AppInfoFragment;
import app.appmanager.AppManagerFragment;
import app.binding.DetailScrollBinding;

/**
 * An app's info page, opened from its My Apps row: it names the app and how it is paid for; the
 * install button opens the app's store page; hiding takes it out of My Apps on the server and
 * showing it again puts it back.
 */
public class AppInfoTest extends AppTestBase {

    @Test
    public void appInfoInstallsHidesAndShowsTheApp() throws Exception {
        skipOnboarding();
        String uid = logIn("appinfo@example.com");
        MainActivity activity = launchMainActivity().get();
        AppManagerFragment myApps = MyAppsTest.openMyApps(activity);
        RecyclerView list = myApps.getView().findViewById(R.id.content_view);
        list.scrollToPosition(myApps.adapter.findPositionById(16L));
        runFrames(activity, 300);
        MyAppsTest.row(myApps, "Parcel Video").findViewById(R.id.overflow).performClick();
        idle();
        ((View) MyAppsTest.views(myApps.subscription.popupWindow.getContentView(), "App info").getParent()).performClick();
        AppInfoFragment info = waitForTop(activity, AppInfoFragment.class);
        waitUntil("the app's data", () -> info.getItemCount() == 1);
        runFrames(activity, 300);
        DetailScrollBinding content = (DetailScrollBinding) info.getBinding().c;
        assertEquals("Parcel Video", content.sourceLabel.getText().toString());
        assertEquals(activity.getString(R.string.app_buy_rent), content.sourceInfo.getText().toString());
        saveScreenshot(activity, "app_info");

        // Not installed: the install button opens the app's store page.
        assertEquals(View.GONE, content.installedButton.getVisibility());
        content.installButton.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.parcelvideo", store.getDataString());

        content.hideButton.performClick();
        waitUntil("the app hidden on the server", () -> server.read(a -> a.user(uid).mySources.containsKey("android")
                && !a.user(uid).mySources.get("android").contains(16L)));
        assertEquals(View.VISIBLE, content.hiddenButtonWrapper.getVisibility());
        content.hiddenButton.performClick();
        waitUntil("the app back on the server", () -> server.read(a -> a.user(uid).mySources.get("android").contains(16L)));
        assertEquals(View.VISIBLE, content.hideButtonWrapper.getVisibility());
    }
}
