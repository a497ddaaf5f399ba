package com.welvibex.android.detail;

import android.view.View;
import android.view.ViewGroup;


import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.AppTestBase;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.stub.server.BackendServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Detail tests start on Top Picks, tap a title and compare the screen with the server's catalogue. */
abstract class DetailTestBase extends AppTestBase {

    /** The shown views of the class under root that pass the test, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root) && root.isShown() && test.test(type.cast(root))) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type, test));
        }
        return out;
    }

    /** Starts the app, waits for a Top Picks cell of the kind that passes the test and taps it; returns its title. */
    static Video openFromTopPicks(MainActivity activity, Video.Type type, Predicate<Video> test) {
        View root = activity.getWindow().getDecorView();
        Predicate<BrowseCell> wanted = cell -> cell.video instanceof Video && ((Video) cell.video).getType() == type && test.test((Video) cell.video);
        waitUntil("a " + type + " cell on Top Picks", () -> {
            if (!views(root, BrowseCell.class, wanted).isEmpty()) return true;
            // The screen and its rows are swiped to bring further titles into view.
            views(root, androidx.recyclerview.widget.RecyclerView.class, list -> list.getLayoutManager() != null)
                    .forEach(list -> list.scrollBy(list.getWidth() / 2, list.getHeight() / 8));
            runFrames(activity, 16);
            return false;
        });
        runFrames(activity, 300);
        BrowseCell cell = views(root, BrowseCell.class, wanted).get(0);
        cell.performClick();
        return (Video) cell.video;
    }


    /** The title of the kind ("movies", "shows", "clips") with the id in the server's catalogue. */
    static JsonNode catalogue(String kind, long id) throws IOException {
        for (JsonNode title : new ObjectMapper().readTree(new File(BackendServer.CATALOGUE_PATH)).path(kind)) {
            if (title.path("id").asLong() == id) return title;
        }
        throw new AssertionError("no " + kind + " " + id + " in the catalogue");
    }

    /** Like waitUntil, drawing a frame before each look, so that views lay out as on a device. */
    static void waitShown(MainActivity activity, String what, java.util.function.BooleanSupplier condition) {
        waitUntil(what, () -> {
            runFrames(activity, 16);
            return condition.getAsBoolean();
        });
    }

    /** Taps the row of the shown options menu whose text is the label. */
    static void pickOption(app.popup.OptionsPopup popup, String label) {
        View content = popup.popupWindow.getContentView();
        waitUntil("the option " + label, () -> !views(content, android.widget.TextView.class, t -> label.contentEquals(t.getText())).isEmpty());
        View row = views(content, android.widget.TextView.class, t -> label.contentEquals(t.getText())).get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
    }

    /** Whether the app has sent a request whose path starts with the prefix. */
    static boolean requested(String pathPrefix) {
        return server.requestLog().stream().anyMatch(line -> line.substring(line.indexOf(' ') + 1).startsWith(pathPrefix));
    }
}
