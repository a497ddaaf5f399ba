/*
 * Tests of the Top Picks tab against the stub server, whose catalogue gets one extra section of a
 * kind the app does not know, added once before all the tests. The first test checks that the
 * shown section ids match the server's answer in order, leaves for the movies tab and comes back.
 * It then checks that a cell draws its own poster and that a row title opens a filtered list with
 * the right arguments. The other tests check that the Continue Watching row offers the episode
 * after a watched one, and that the live row's cells fit their play label and open the live stream
 * list.
 */
package com.welvibex.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.android.view.widgets.LiveStreamCell;
import com.welvibex.stub.server.Accounts;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.browse.BrowseFragment2;
import app.browse.filter.FilteredBrowseFragment;
import app.toppicks.BaseSectionHolder;
import app.toppicks.CellHolder;
import app.toppicks.SectionViewHolder;
import app.toppicks.TopPicksFragment;

public class TopPicksTest extends BrowseTestBase {

    /** The server also sends a section of a type this app version does not know. */
    @BeforeClass
    public static void serveANewSectionType() throws Exception {
        // The cast assumes that sections.toppicks in the catalogue is a JSON array. The added
        // object only sets a kind, a title and a type.
        serveCatalogue(catalogue -> ((com.fasterxml.jackson.databind.node.ArrayNode) catalogue.path("sections").path("toppicks")).addObject()
                .put("kind", "trending").put("title", "Trending Elsewhere").put("type", "carousel"));
    }

    @Test
    public void showsServerSectionsAndOpensTheirLists() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        TopPicksFragment topPicks = openTopPicks(activity);
        List<Long> shown = new ArrayList<>();
        // Adapter positions start at 1, as in topPicksRow, so each later position holds a section.
        for (int i = 1; i < topPicks.adapter.getItemCount(); i++) shown.add(topPicks.adapter.getSectionItem(i).section.getId());
        List<Long> expected = new ArrayList<>();
        // The ids come from the app's own last toppicks request and are compared in order.
        for (JsonNode section : ask(lastRequest("toppicks")).path("section")) expected.add(section.path("id").asLong());
        assertEquals(expected, shown);

        // The row lookup scrolls the list before the movies button is tapped. After the back
        // press, openTopPicks looks the Top Picks fragment up again instead of reusing the old
        // reference.
        topPicksRow(activity, topPicks, "Popular Movies");
        ((View) activity.findViewById(com.welvibex.androidapp.R.id.movies_button)).performClick();
        waitForTop(activity, BrowseFragment2.class);
        activity.getOnBackPressedDispatcher().onBackPressed();
        topPicks = openTopPicks(activity);

        BaseSectionHolder row = (BaseSectionHolder) topPicksRow(activity, topPicks, "Popular Movies");
        // A cell shows its own poster: drawn, it has the poster's colour. A poster that arrives
        // late cross-fades in and ends on top.
        BrowseCell cell = (BrowseCell) row.container.getChildAt(0);
        waitUntil("the poster", () -> poster(cell) != null);
        runFrames(activity, 300);
        Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(drawn));
        // The sample point lies inside the cell: a 200 by 300 cell is sampled at (100, 100). It is
        // compared with the poster's corner pixel, so the check only holds for a poster of a
        // single colour.
        assertEquals(poster(cell).getBitmap().getPixel(0, 0), drawn.getPixel(cell.getWidth() / 2, cell.getHeight() / 3));
        row.title.performClick();
        FilteredBrowseFragment filtered = waitForTop(activity, FilteredBrowseFragment.class);
        // The row title opens the filtered list with the movie browse group and the row's title as
        // arguments.
        assertEquals("__Movie_Browse_Group__", filtered.requireArguments().getString("filterGroup"));
        assertEquals("Popular Movies", filtered.requireArguments().getString("filter_name"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        openTopPicks(activity);
    }

    /**
     * Returns the poster bitmap a cell shows, or null while it shows none. During a cross-fade the
     * cell holds a TransitionDrawable whose layer 1 is the layer it ends on, so that layer is
     * taken. Any drawable other than a bitmap gives null.
     */
    private static BitmapDrawable poster(BrowseCell cell) {
        android.graphics.drawable.Drawable drawable = cell.getDrawable();
        if (drawable instanceof android.graphics.drawable.TransitionDrawable) {
            drawable = ((android.graphics.drawable.TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
    }

    @Test
    public void continueWatchingRowShowsNextEpisodeAndOpensIt() throws Exception {
        skipOnboarding();
        String uid = signIn();
        // Marks episode 300001 as watched now; the row is then expected to lead to 300002.
        server.read(a -> a.user(uid).watchedEpisodes.put(300001L, System.currentTimeMillis() / 1000));
        MainActivity activity = launchMainActivity().get();
        BaseSectionHolder row = (BaseSectionHolder) topPicksRow(activity, openTopPicks(activity), "Continue Watching");
        // The row must be laid out and visible, not just present in the adapter.
        assertTrue(row.itemView.isShown() && row.itemView.getHeight() > 0);
        saveScreenshot(activity, "tp_continue_watching");
        android.view.ViewGroup cells = row.container.getChildAt(0).findViewById(com.welvibex.androidapp.R.id.next_episode_cells);
        cells.getChildAt(0).findViewById(com.welvibex.androidapp.R.id.clickable_area).performClick();
        waitUntil("the next episode's page", () -> activity.getBackStackFragment(0) instanceof app.seasons.ShowDetailFragment);
        assertEquals(300002L, activity.getBackStackFragment(0).requireArguments().getLong("episodeId"));
    }

    @Test
    public void liveStreamRowShowsStreamsAndOpensTheirList() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        TopPicksFragment topPicks = openTopPicks(activity);
        BaseSectionHolder row = (BaseSectionHolder) topPicksRow(activity, topPicks, "Live Channels");
        // findParent returns the first node in the answer that has a "live" field, and that field
        // holds the streams.
        JsonNode streams = ask(lastRequest("toppicks")).findParent("live").path("live");
        assertTrue(streams.size() > 0 && row.container.getChildCount() > 0);
        assertTrue(row.container.getChildAt(0).getTag() instanceof LiveStreamCell);
        // The play button's label fits after its icon: a square of the button's height and the label padding.
        LiveStreamCell cell = (LiveStreamCell) row.container.getChildAt(0).getTag();
        android.text.TextPaint label = new android.text.TextPaint();
        LiveStreamCell.applyTextStyle(label, LiveStreamCell.fontBold, cell.playButtonFontSize, 0, android.graphics.Paint.Align.LEFT);
        // This mirrors the cell's layout: with a height of 40, a padding of 8 and a measured label
        // of 60, the label needs 108, which must not exceed the button width.
        assertTrue(cell.playButtonHeight + cell.buttonLabelPadding + label.measureText(cell.playButtonText) <= cell.playButtonWidth);
        saveScreenshot(activity, "tp_live");
        row.title.performClick();
        FilteredBrowseFragment filtered = waitForTop(activity, FilteredBrowseFragment.class);
        assertEquals("__Live_Streams_Group__", filtered.requireArguments().getString("filterGroup"));
        waitUntil("the live streams", () -> filtered.adapter.getDataCount() > 0);
        saveScreenshot(activity, "tp_live_list");
    }
}
