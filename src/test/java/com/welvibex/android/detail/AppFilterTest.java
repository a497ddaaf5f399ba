/*
 * A test that opens a show with seasons and more than one catalogue source, opens the app filter
 * from the season header and switches on only the first app row. After going back, it checks two
 * things: that a show request was sent with that app's value as the source parameter, and that an
 * overlay naming the app is showing.
 */
package com.welvibex.android.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import app.browse.filter.AppFilterFragment;
import app.seasons.ShowDetailFragment;

/** The app filter of a show's season header: an app switched on there narrows the show's episodes to that app. */
public class AppFilterTest extends DetailTestBase {

    @Test
    public void switchedOnAppFiltersTheEpisodes() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        // More than one source is required, so that filtering to a single app has something to
        // narrow.
        Video show = openFromTopPicks(activity, Video.Type.show, video -> SeasonPickerTest.seasons(video.getId()).size() > 0
                && catalogueSources(video.getId()) > 1);
        ShowDetailFragment detail = waitForTop(activity, ShowDetailFragment.class);
        ShowDetailTest.episodeRows(activity, detail);

        detail.getView().findViewById(R.id.filter_by_app).performClick();
        AppFilterFragment filter = waitForTop(activity, AppFilterFragment.class);
        filter.getView().findViewById(R.id.custom_apps).performClick();
        LinearLayout rows = filter.getView().findViewById(R.id.custom_panel);
        waitShown(activity, "the app rows", () -> rows.getChildCount() > 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row whose switch state differs from the wanted one is tapped: row 0 ends up on
            // and every other row off. A row already in its wanted state is left alone.
            if (((CompoundButton) rows.getChildAt(i).findViewById(R.id.app_switch)).isChecked() != (i == 0)) rows.getChildAt(i).performClick();
        }
        String app = ((TextView) rows.getChildAt(0).findViewById(R.id.app_title)).getText().toString();
        // The value is read from the first filter row, which this assumes belongs to the first row
        // shown.
        String appId = filter.filterRows.get(0).filter.value;
        activity.getOnBackPressedDispatcher().onBackPressed();

        ShowDetailFragment back = waitForTop(activity, ShowDetailFragment.class);
        ShowDetailTest.episodeRows(activity, back);
        // Both ampersands are matched so that the value matches only as a whole: a value of 12
        // does not match a source of 123.
        assertTrue(server.requestLog().toString(), server.requestLog().stream().anyMatch(line ->
                line.contains("shows/get/" + show.getId() + "/") && line.contains("&source=" + appId + "&")));
        String overlay = activity.getString(R.string.show_filter_overlay) + " " + app;
        waitShown(activity, overlay, () -> !views(activity.getWindow().getDecorView(), TextView.class, text -> overlay.contentEquals(text.getText())).isEmpty());
    }

    /**
     * Counts the show's sources in the catalogue, turning the IOException into an AssertionError
     * so that the count can be used inside a Predicate lambda, which may not throw checked
     * exceptions.
     */
    static int catalogueSources(long showId) {
        try {
            return catalogue("shows", showId).path("sources").size();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
