/*
 * Checks the watched toggle in a Top Picks movie cell's overflow menu. First the server is
 * stopped. The toggle then brings up an alert naming the movie, and EventFlags' flag for the movie
 * ends up not TRUE. Then the server is restarted on the same port and the same toggle is chosen
 * again. This time the flag is TRUE as soon as choose returns, and the server's watchedMovies
 * gains the id.
 */
package com.welvibex.android.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.ads2.VideoUtils;
import app.data.cache.EventFlags;

/**
 * The watched toggle of a movie cell's overflow menu: kept locally at once and sent to the
 * server; when the server is not reached the change is undone locally and the user is told.
 */
public class CellTogglesTest extends AppTestBase {

    /** A cell on Top Picks of a movie not marked watched here yet. */
    static BrowseCell movieCell(MainActivity activity) {
        // A one-slot array lets the lambda hand the cell back, since a local it captures must be
        // effectively final.
        BrowseCell[] found = new BrowseCell[1];
        waitUntil("a movie cell on Top Picks", () -> {
            // Each poll scans the whole decor view. found[0] is overwritten on every match, so the
            // last matching cell in tree order is returned.
            for (BrowseCell cell : CellOverflow.cells(activity.getWindow().getDecorView(), new java.util.ArrayList<>())) {
                // Boolean.TRUE.equals treats a null flag (never set) the same as FALSE, so such a
                // movie still counts as not watched.
                if (cell.hasOverflowMenu() && VideoUtils.getVideoType2(cell.video) == Video.VideoType.movie
                        && !Boolean.TRUE.equals(EventFlags.INSTANCE.getMovieFlag(cell.video.getId()))) found[0] = cell;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void unreachedServerUndoesTheChangeAndTellsTheUser() throws Exception {
        skipOnboarding();
        String uid = logIn("offline@example.com");
        MainActivity activity = launchMainActivity().get();
        BrowseCell cell = movieCell(activity);
        long id = cell.video.getId();
        // The port is kept so that the restarted server listens at the same address as before.
        int port = server.getPort();

        server.stop();
        CellOverflow.choose(cell, R.id.toggle_watched);
        waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The message prints the latest alert dialog, so a failure shows it when the latest dialog
        // is some other kind.
        assertTrue(String.valueOf(ShadowAlertDialog.getLatestAlertDialog()), ShadowDialog.getLatestDialog() == ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("mark movie " + cell.video.getName() + " as watched"));
        // assertNotEquals lets both null and FALSE pass: the flag only must not stay TRUE after
        // the failed send.
        assertNotEquals(Boolean.TRUE, EventFlags.INSTANCE.getMovieFlag(id));

        server.start(port);
        ShadowDialog.getLatestDialog().dismiss();
        CellOverflow.choose(cell, R.id.toggle_watched);
        // This is checked before any server reply is awaited, so the flag must be set locally as
        // soon as choose returns.
        assertEquals(Boolean.TRUE, EventFlags.INSTANCE.getMovieFlag(id));
        waitUntil("the server's watched mark", () -> server.read(a -> a.user(uid).watchedMovies.containsKey(id)));
    }
}
