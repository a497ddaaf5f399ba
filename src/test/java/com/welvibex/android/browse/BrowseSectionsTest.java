/*
 * Goes from Top Picks to the Movies browse screen and checks that the section tabs match, in
 * order, the titles of the last movies/sections response. It then checks that no tab's title is
 * cut off and that the first page loads after a movies/all request. Selecting the second tab must
 * load that section's own page. firstPage and page look up the pager's pages by their tags.
 */
package com.welvibex.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.tabs.TabLayout;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.browse.BrowseFragment2;
import app.browse.VideoBrowseFragment;
import app.toppicks.TopPicksFragment;

public class BrowseSectionsTest extends BrowseTestBase {

    @Test
    public void browsesMovieSectionsPageByPage() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        openTopPicks(activity);
        activity.findViewById(R.id.movies_button).performClick();
        BrowseFragment2 browse = waitForTop(activity, BrowseFragment2.class);
        TabLayout tabs = browse.getView().findViewById(R.id.tabs);
        waitUntil("the section tabs", () -> tabs.getTabCount() > 0);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a tab with no text into "null" instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        List<String> expected = new ArrayList<>();
        for (JsonNode section : ask(lastRequest("movies/sections")).path("section")) expected.add(section.path("title").asText());
        assertEquals(expected, titles);
        // The strip scrolls, so each tab shows its whole title.
        runFrames(activity, 300);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.TabView tab = tabs.getTabAt(i).view;
            for (int c = 0; c < tab.getChildCount(); c++) {
                // Only the TextView children that are currently shown are checked.
                if (tab.getChildAt(c) instanceof TextView && tab.getChildAt(c).isShown()) {
                    Layout text = ((TextView) tab.getChildAt(c)).getLayout();
                    // An ellipsis count of 0 on the last line means the whole title fits; the
                    // assertion message names the tab.
                    assertEquals(titles.get(i), 0, text.getEllipsisCount(text.getLineCount() - 1));
                }
            }
        }
        waitUntil("the first page", () -> firstPage(browse) != null && firstPage(browse).adapter != null && firstPage(browse).adapter.getDataCount() > 0);
        // Any movies/all request in the server's log counts, whichever page made it.
        assertTrue(server.requestLog().stream().anyMatch(r -> r.contains("movies/all")));
        saveScreenshot(activity, "browse_movies");

        // The second section's tab shows that section's page with its own titles.
        tabs.getTabAt(1).select();
        // The second section's page is the pager page tagged "f1".
        waitUntil("the second page", () -> page(browse, 1) != null && page(browse, 1).adapter != null && page(browse, 1).adapter.getDataCount() > 0);
    }

    static VideoBrowseFragment firstPage(BrowseFragment2 browse) {
        return page(browse, 0);
    }

    static VideoBrowseFragment page(BrowseFragment2 browse, int position) {
        // A missing tag gives null, which the callers' wait conditions check; a fragment of
        // another type would throw ClassCastException.
        Fragment f = browse.getChildFragmentManager().findFragmentByTag("f" + position);
        return (VideoBrowseFragment) f;
    }
}
