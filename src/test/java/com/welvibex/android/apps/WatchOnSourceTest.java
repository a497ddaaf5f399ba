/*
 * Registers a fake Orchard TV package in Robolectric's package manager and opens a movie's page
 * through Orchard TV's catalogue. It taps source 21 and checks both the started view intent and
 * the click that the server records. installOrchardTv and openMovie are shared with other tests,
 * which call installOrchardTv before launching the activity.
 */
package com.welvibex.android.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.stub.server.Accounts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.browse.SourceBrowseFragment2;
import app.ui.listeners.MovieDetailFragment;

/**
 * With Orchard TV installed, its source button on a movie's page (reached through the app's
 * catalogue) opens the movie in the Orchard TV app by its deep link, and the click is reported
 * to the server.
 */
public class WatchOnSourceTest extends AppTestBase {
    /**
     * The same component serves as the installed package name, the registered activity and the
     * component the started intent must carry.
     */
    static final ComponentName PLAYER = new ComponentName("com.example.orchardtv", "com.example.orchardtv.PlayerActivity");

    @Test
    public void sourceButtonOpensTheInstalledAppAndReportsTheClick() throws Exception {
        skipOnboarding();
        String uid = logIn("source@example.com");
        // The package is installed before the activity launches, so it is already present when the
        // tap is handled.
        installOrchardTv();
        MainActivity activity = launchMainActivity().get();
        MovieDetailFragment detail = openMovie(activity, "Signal Lost at Sea");
        sourceRow(detail, 21L).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // 10014 is the movie's id, the same itemId that the server's click record must carry.
        assertEquals("orchardtv://play/movie/10014", started.getDataString());
        assertEquals(PLAYER, started.getComponent());
        // The click report is checked by polling the server's state rather than with a single
        // assertion.
        waitUntil("the click on the server", () -> server.read(a -> a.sourceClicks.stream().anyMatch(click ->
                uid.equals(click.uid) && click.itemId == 10014L && click.sourceId == 21L)));
    }

    /** Installs the Orchard TV app with an activity for its orchardtv: links, as the store would. */
    static void installOrchardTv() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo app = new PackageInfo();
        app.packageName = PLAYER.getPackageName();
        // The package holds only its name until the activity and filter below are added.
        packages.installPackage(app);
        packages.addActivityIfNotPresent(PLAYER);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("orchardtv");
        packages.addIntentFilterForActivity(PLAYER, links);
    }

    /** Opens Orchard TV's catalogue from My Apps and the movie's page from its Movies tab. */
    static MovieDetailFragment openMovie(MainActivity activity, String title) {
        // Orchard TV's catalogue has two tabs, and tab 1 is its Movies tab.
        SourceBrowseFragment2 movies = AppCatalogueTest.page(activity, AppCatalogueTest.openCatalogue(activity, 21L, "Orchard TV", 2), 1);
        cell(movies.getView(), title).performClick();
        MovieDetailFragment detail = waitForTop(activity, MovieDetailFragment.class);
        // The wait ends only once the movie's data is set and the sources panel has at least one
        // child, so that sourceRow can find the source buttons.
        waitUntil("the movie's sources", () -> {
            runFrames(activity, 16);
            return detail.movieData != null && ((LinearLayout) detail.getSourcesPanel().sourcesPanels).getChildCount() > 0;
        });
        return detail;
    }


    private static View cell(View root, String title) {
        // A cell matches when its video is a Video whose cell name equals the title; the search is
        // depth-first and returns the first match, or null.
        if (root instanceof BrowseCell && ((BrowseCell) root).video instanceof Video && title.equals(((Video) ((BrowseCell) root).video).getCellName())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = cell(((ViewGroup) root).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
