/*
 * Reuses AppCatalogueTest's helpers on source 345, an app with movies and no shows. It checks that
 * the catalogue builds a single tab, labelled with the movies string, whose titles match that
 * source's movies in the catalogue file.
 */
package com.welvibex.android.apps;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.android.AppTestBase;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import app.browse.SourcesFragment;

/** An app with movies and no shows gets a catalogue with a single Movies tab. */
public class MoviesOnlyCatalogueTest extends AppTestBase {

    @Test
    public void appWithoutShowsHasOnlyAMoviesTab() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        // Passing 1 makes openCatalogue wait until the pager holds exactly one page.
        SourcesFragment catalogue = AppCatalogueTest.openCatalogue(activity, 345L, "Granite Movies", 1);
        TabLayout tabs = catalogue.getView().findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals(activity.getString(R.string.movies_title), tabs.getTabAt(0).getText().toString());
        // Tab 0 is the Movies tab here because no Shows tab comes before it.
        assertEquals(AppCatalogueTest.titles("movies", 345), AppCatalogueTest.names(AppCatalogueTest.page(activity, catalogue, 0)));
    }
}
