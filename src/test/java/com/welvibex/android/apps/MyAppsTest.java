/*
 * Signs a user in, opens My Apps and checks its rows against the catalogue file. It then drags the
 * second row above the first with synthetic touch events, and hides and shows Nimbus Play through
 * the row's overflow popup. After each step it checks the result both on screen and in the
 * server's state through server.read. The static helpers openMyApps, rowNames, row and views are
 * shared with the other tests of the package.
 */
package com.welvibex.android.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.AppTestBase;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;
import com.welvibex.stub.server.BackendServer;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.appmanager.AppManagerFragment;
import app.appmanager.ListItem;
import app.appmanager.SourceListItem;
import app.appmanager.SourceViewHolder;
import app.ui2.MainTabsFragment;

/**
 * My Apps (tab 0): the rows are the server's apps for Android; a row dragged up is saved as the
 * new order; "Hide from My Apps" takes the app out of the server's list and its row says "Hidden"
 * at once; "Show in My Apps" brings it back.
 */
public class MyAppsTest extends AppTestBase {

    @Test
    public void myAppsListsReordersAndHides() throws Exception {
        skipOnboarding();
        String uid = logIn("apps@example.com");
        MainActivity activity = launchMainActivity().get();
        AppManagerFragment myApps = openMyApps(activity);
        // The hint on the first app's menu button wraps to lie within the screen.
        android.graphics.Rect hint = inWindow(myApps.getView().findViewById(R.id.coachMarkView));
        // The hint's rectangle in window coordinates must fit between 0 and the width of the decor
        // view.
        assertTrue(hint.left >= 0 && hint.right <= activity.getWindow().getDecorView().getWidth());
        List<String> expected = new ArrayList<>();
        // Expected rows are the sources whose visible flag is 1 and whose devices text contains
        // "android", in the file's order. The assertion compares this order with the rows' order.
        for (JsonNode s : new ObjectMapper().readTree(new File(BackendServer.CATALOGUE_PATH)).path("sources")) {
            if (s.path("visible").asInt() == 1 && s.path("devices").asText().contains("android")) expected.add(s.path("name").asText());
        }
        assertEquals(expected, rowNames(myApps));

        // A long press on the second app and a drag above the first one.
        RecyclerView list = myApps.getView().findViewById(R.id.content_view);
        View second = row(myApps, expected.get(1));
        // The touch starts 20 pixels in from the row's left edge, at its vertical middle.
        float x = second.getX() + 20, y = second.getY() + second.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // All the events share the same down time, so the list treats them as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still before the first move lets the press register as a long press before any
        // drag begins.
        runFrames(activity, 700);
        for (int step = 1; step <= 10; step++) {
            // Each step moves up one eighth of a row, so after ten steps the finger is 10/8 = 1.25
            // rows above its start, the same point where it is released.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - step * second.getHeight() / 8f, 0));
            runFrames(activity, 32);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - second.getHeight() * 1.25f, 0));
        runFrames(activity, 500);
        // The user has no "android" entry until an order is saved, so the entry's presence shows
        // that the save reached the server.
        waitUntil("the new order on the server", () -> server.read(a -> a.user(uid).mySources.containsKey("android")));
        List<Long> saved = server.read(a -> new ArrayList<>(a.user(uid).mySources.get("android")));
        assertEquals(List.of(expected.get(1), expected.get(0)), rowNames(myApps).subList(0, 2));
        // The saved order puts the dragged app's id 7 ahead of id 4, which was first before the
        // drag.
        assertEquals(List.of(7L, 4L), saved.subList(0, 2));

        // The row's options: hide the app.
        row(myApps, "Nimbus Play").findViewById(R.id.overflow).performClick();
        idle();
        // views() finds the menu label's text view; the click goes to its parent.
        View option = views(myApps.subscription.popupWindow.getContentView(), "Hide from My Apps");
        ((View) option.getParent()).performClick();
        runFrames(activity, 1000);
        // Id 12 is the app whose row is labelled Nimbus Play.
        waitUntil("the app hidden on the server", () -> !server.read(a -> a.user(uid).mySources.get("android").contains(12L)));
        // The row is looked up again on each pass because the holder bound to it may change after
        // the update, and runFrames lets layout run between checks.
        waitUntil("the row marked hidden", () -> {
            runFrames(activity, 16);
            return ((SourceViewHolder) list.getChildViewHolder(row(myApps, "Nimbus Play"))).sourceHidden.isShown();
        });
        SourceViewHolder nimbus = (SourceViewHolder) list.getChildViewHolder(row(myApps, "Nimbus Play"));
        assertEquals("Hidden", nimbus.sourceHidden.getText().toString());
        // A hidden row shows the Hidden label in place of the source info.
        assertFalse(nimbus.sourceInfo.isShown());
        saveScreenshot(activity, "my_apps_hidden");

        // Shown again.
        row(myApps, "Nimbus Play").findViewById(R.id.overflow).performClick();
        idle();
        ((View) views(myApps.subscription.popupWindow.getContentView(), "Show in My Apps").getParent()).performClick();
        waitUntil("the row shown again", () -> {
            runFrames(activity, 16);
            return ((SourceViewHolder) list.getChildViewHolder(row(myApps, "Nimbus Play"))).sourceInfo.isShown();
        });
        // This is asserted once, without waiting, because the row is already shown again at this
        // point.
        assertTrue(server.read(a -> a.user(uid).mySources.get("android").contains(12L)));
    }

    static AppManagerFragment openMyApps(MainActivity activity) {
        // The main tabs fragment must be at back stack index 0 with its adapter set before a tab
        // can be selected.
        waitUntil("the main tabs", () -> activity.getBackStackFragment(0) instanceof MainTabsFragment
                && ((MainTabsFragment) activity.getBackStackFragment(0)).adapter != null);
        MainTabsFragment tabs = (MainTabsFragment) activity.getBackStackFragment(0);
        activity.binding.tabLayout.getTabAt(0).select();
        // More than one item is required, so a list that holds a single entry keeps the wait
        // going.
        waitUntil("My Apps", () -> tabs.getChildFragmentManager().findFragmentByTag("f0") instanceof AppManagerFragment
                && ((AppManagerFragment) tabs.getChildFragmentManager().findFragmentByTag("f0")).adapter != null
                && ((AppManagerFragment) tabs.getChildFragmentManager().findFragmentByTag("f0")).adapter.getItemCount() > 1);
        runFrames(activity, 500);
        return (AppManagerFragment) tabs.getChildFragmentManager().findFragmentByTag("f0");
    }

    static List<String> rowNames(AppManagerFragment myApps) {
        List<String> names = new ArrayList<>();
        // Only SourceListItem entries are counted; other list items are skipped, so the names
        // follow the adapter's order of apps.
        for (ListItem item : myApps.adapter.items) if (item instanceof SourceListItem) names.add(((SourceListItem) item).source.getName());
        return names;
    }

    /** The laid-out row of the app with the name. */
    static View row(AppManagerFragment myApps, String name) {
        RecyclerView list = myApps.getView().findViewById(R.id.content_view);
        // Only laid-out children are scanned, so a row that is scrolled off screen is not found
        // and the method throws instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof SourceViewHolder
                    && ((SourceViewHolder) list.getChildViewHolder(list.getChildAt(i))).sourceLabel.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** The first view under root showing the text. */
    static View views(View root, String text) {
        // The search is depth-first, the parent before its children, and needs exact text
        // equality; it returns null when no view matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = views(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
