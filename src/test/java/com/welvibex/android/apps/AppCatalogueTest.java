/*
 * Drives My Apps to open one app's catalogue and checks each tab's titles against the catalogue
 * file that the stub server reads. The static helpers are meant to be called in order:
 * openCatalogue first, then page once per tab. names and titles build the two sorted lists that
 * are compared, so the order in which the page lists its titles does not matter. Other tests in
 * the package reuse all four helpers.
 */
package com.welvibex.android.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;
import com.welvibex.android.AppTestBase;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;
import com.welvibex.stub.server.BackendServer;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.appmanager.AppManagerFragment;
import app.browse.SourceBrowseFragment2;
import app.browse.SourcesFragment;

/**
 * Tapping an app in My Apps opens its catalogue: a Shows tab first (the app's default) and a
 * Movies tab, each asking the server for its titles on that app and listing the catalogue's.
 */
public class AppCatalogueTest extends AppTestBase {

    @Test
    public void appCatalogueListsItsShowsAndMovies() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        // Source 16 has shows and movies, so openCatalogue waits until the pager holds exactly two
        // pages.
        SourcesFragment catalogue = openCatalogue(activity, 16L, "Parcel Video", 2);
        SourceBrowseFragment2 shows = page(activity, catalogue, 0);
        assertEquals(titles("shows", 16), names(shows));
        SourceBrowseFragment2 movies = page(activity, catalogue, 1);
        assertEquals(titles("movies", 16), names(movies));
        for (String kind : new String[] {"shows", "movies"}) {
            // The source must appear between '&' separators, so a request line that ends in
            // "&source=16" would not satisfy this check.
            assertTrue(server.requestLog().stream().anyMatch(line -> line.startsWith("POST " + kind + "/all/") && line.contains("&source=16&")));
        }
        saveScreenshot(activity, "app_catalogue");
    }

    /** Taps the app's row in My Apps and waits for its catalogue with the number of tabs. */
    static SourcesFragment openCatalogue(MainActivity activity, long sourceId, String name, int tabs) {
        AppManagerFragment myApps = MyAppsTest.openMyApps(activity);
        RecyclerView list = myApps.getView().findViewById(R.id.content_view);
        // The row may lie off screen; scrolling to the adapter position of the id lays it out, so
        // that row() can find it among the list's children.
        list.scrollToPosition(myApps.adapter.findPositionById(sourceId));
        runFrames(activity, 300);
        MyAppsTest.row(myApps, name).performClick();
        SourcesFragment catalogue = waitForTop(activity, SourcesFragment.class);
        waitUntil(tabs + " tabs", () -> catalogue.pagerAdapter.pageCount == tabs);
        runFrames(activity, 300);
        return catalogue;
    }

    /** Selects the catalogue's tab and waits for its first titles. */
    static SourceBrowseFragment2 page(MainActivity activity, SourcesFragment catalogue, int tab) {
        ((TabLayout) catalogue.getView().findViewById(R.id.tabs)).getTabAt(tab).select();
        runFrames(activity, 500);
        // Pager pages are looked up by the tag "f" plus the position, so tab 1 is "f1".
        String tag = "f" + tab;
        // The wait also needs a nonzero data count, so names() reads loaded titles; a tab whose
        // list stays empty never meets the condition.
        waitUntil("the page " + tag, () -> catalogue.getChildFragmentManager().findFragmentByTag(tag) instanceof SourceBrowseFragment2
                && ((SourceBrowseFragment2) catalogue.getChildFragmentManager().findFragmentByTag(tag)).adapter != null
                && ((SourceBrowseFragment2) catalogue.getChildFragmentManager().findFragmentByTag(tag)).adapter.getDataCount() > 0);
        runFrames(activity, 300);
        return (SourceBrowseFragment2) catalogue.getChildFragmentManager().findFragmentByTag(tag);
    }

    static List<String> names(SourceBrowseFragment2 page) {
        List<String> names = new ArrayList<>();
        // Every item is cast to Video, so any other item type in the adapter throws
        // ClassCastException.
        for (ObjectWithId item : page.adapter.items) names.add(((Video) item).getCellName());
        names.sort(null);
        return names;
    }

    /** The names of the catalogue's titles of the kind on the source, sorted. */
    static List<String> titles(String kind, long sourceId) throws Exception {
        List<String> names = new ArrayList<>();
        // path() on a missing key returns a missing node, which iterates as empty, so an unknown
        // kind gives an empty list. A title is added once for each of its source entries that
        // match, so a title listing the id twice would appear twice.
        for (JsonNode title : new ObjectMapper().readTree(new File(BackendServer.CATALOGUE_PATH)).path(kind)) {
            // asLong() turns a missing or non-numeric id into 0, which never matches a real source
            // id.
            for (JsonNode source : title.path("sources")) if (source.path("id").asLong() == sourceId) names.add(title.path("name").asText());
        }
        names.sort(null);
        return names;
    }
}
