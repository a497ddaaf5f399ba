/*
 * A test that seeds three watched movies for a signed-in user, taps the first two cells of Top
 * Picks' Recently Watched row in quick succession and waits until the server marks exactly two
 * history entries as hidden, namely those of the tapped cells.
 */
package com.welvibex.android.browse;

import static org.junit.Assert.assertEquals;

import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import java.util.Set;
import java.util.stream.Collectors;

import app.toppicks.CellHolder;
import app.toppicks.SectionViewHolder;

/** Top Picks' Recently Watched row: a dismissed cell's title is hidden from the user's history on the server. */
public class RecentlyWatchedTest extends BrowseTestBase {

    @Test
    public void dismissesTwoCellsInARow() throws Exception {
        skipOnboarding();
        String uid = signIn();
        long now = System.currentTimeMillis() / 1000;
        server.read(a -> {
            // Each timestamp is now minus the id, so 10001 is the newest entry and 10003 the
            // oldest.
            for (long movie = 10001L; movie <= 10003L; movie++) a.addHistory(a.user(uid), "watched", "movie", movie, now - movie, 0);
            return null;
        });
        MainActivity activity = launchMainActivity().get();
        SectionViewHolder row = (SectionViewHolder) topPicksRow(activity, openTopPicks(activity), "Recently Watched Movies");
        // Each cell view carries its CellHolder as its tag.
        CellHolder first = (CellHolder) row.container.getChildAt(0).getTag();
        CellHolder second = (CellHolder) row.container.getChildAt(1).getTag();
        Set<Long> expected = Set.of(first.cell.getVideoId(), second.cell.getVideoId());
        // The second tap comes while the first cell still fades out.
        first.frame.performClick();
        second.frame.performClick();
        waitUntil("the server's two dismissals", () -> server.read(a -> a.user(uid).history.stream().filter(e -> e.hidden).count() == 2));
        // The hidden ids are compared as a set, because the two dismissals may reach the server in
        // either order.
        assertEquals(expected, server.read(a -> a.user(uid).history.stream().filter(e -> e.hidden).map(e -> e.itemId).collect(Collectors.toSet())));
        runFrames(activity, 600);
        saveScreenshot(activity, "tp_recently_watched_dismissed");
    }
}
