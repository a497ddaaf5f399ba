package com.welvibex.android.browse;

import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvibex.android.data.storage.TopPicksStorageHolder;
import com.welvibex.android.model.browse.Section;
import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Top Picks' Because You Watched row names the title it follows, also in the stored copy that the next start reads. */
public class BecauseYouWatchedTest extends BrowseTestBase {

    @Test
    public void rowKeepsItsTitleInTheStoredCopy() throws Exception {
        skipOnboarding();
        String uid = signIn();
        server.read(a -> a.addHistory(a.user(uid), "watched", "movie", 10004L, System.currentTimeMillis() / 1000, 0));
        MainActivity activity = launchMainActivity().get();
        app.toppicks.TopPicksFragment topPicks = openTopPicks(activity);
        String title = null;
        for (JsonNode section : ask(lastRequest("toppicks")).path("section")) {
            if (section.path("type").asText().equals("similars")) title = "Because You Watched **" + section.path("title").asText() + "**";
        }
        topPicksRow(activity, topPicks, title);
        // The next start reads Top Picks from the stored copy.
        TopPicksStorageHolder.INSTANCE.topPicks = null;
        List<String> stored = new ArrayList<>();
        for (Section section : TopPicksStorageHolder.INSTANCE.loadTopPicks(false).getSection()) stored.add(section.getTitle());
        assertTrue(stored.toString(), stored.contains(title));
    }
}
