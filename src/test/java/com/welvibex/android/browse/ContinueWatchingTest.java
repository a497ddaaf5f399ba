/*
 * Two tests open "See all" on the Recently Watched Movies row for a signed-in user whose history
 * is seeded on the stub server. The first test checks the list against the server's own answer to
 * the app's request, then dismisses the first item and checks that the list and the server still
 * agree. The second test stops the server before the tap, so the error view shows, then restarts
 * it and retries. Each test must skip onboarding and sign in before launching, so that the app
 * starts with the session cookie.
 */
package com.welvibex.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;
import com.welvibex.stub.server.Accounts;

import org.junit.Test;


import app.browse.ContinueWatchingFragment;
import app.toppicks.BaseSectionHolder;

/** "See all" on the watched-movies row lists the user's history from the server; dismissing an item hides it there. */
public class ContinueWatchingTest extends BrowseTestBase {

    @Test
    public void listsHistoryAndHidesAnItem() throws Exception {
        skipOnboarding();
        String uid = signIn();
        long[] hiddenEntry = new long[1];
        server.read(a -> {
            // The loop overwrites the slot on each pass, so it ends up holding the id of the entry
            // added last, for item 10003; the dismissal below is expected to hide exactly that
            // entry.
            for (long id = 10001; id <= 10003; id++) hiddenEntry[0] = a.addHistory(a.user(uid), "watched", "movie", id, id, 0).id;
            return null;
        });
        MainActivity activity = launchMainActivity().get();
        BaseSectionHolder row = (BaseSectionHolder) topPicksRow(activity, openTopPicks(activity), "Recently Watched Movies");
        row.title.performClick();
        ContinueWatchingFragment history = waitForTop(activity, ContinueWatchingFragment.class);
        waitUntil("the history", () -> history.adapter.getDataCount() == 3);
        // The page bounds are widened to /0/1000 so that the server returns the whole history and
        // not just the page the app asked for.
        String request = allPages(lastRequest("user/history"));
        // ask sends the cookie that signIn stored, so the server answers for the same user the app
        // shows.
        assertEquals(ids(ask(request).path("history")), shownIds(history.adapter));
        saveScreenshot(activity, "continue_watching");

        RecyclerView list = history.getContentView();
        // getLeadingCount skips any rows placed before the data, so this taps the dismiss button
        // of the first history item.
        list.findViewHolderForAdapterPosition(history.adapter.getLeadingCount()).itemView.findViewById(R.id.dismiss_button).performClick();
        // The count drops right after the tap, without waiting for the server.
        assertEquals(2, history.adapter.getDataCount());
        // The hide reaches the server later, so its state is polled. The lambda returns false
        // while the entry is missing or not yet hidden.
        waitUntil("the entry hidden on the server", () -> server.read(a -> {
            for (Accounts.HistoryEntry e : a.user(uid).history) if (e.id == hiddenEntry[0]) return e.hidden;
            return false;
        }));
        // The same widened request is sent again; the hidden entry must be gone from the answer,
        // just as it is from the list.
        assertEquals(ids(ask(request).path("history")), shownIds(history.adapter));
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() throws Exception {
        skipOnboarding();
        String uid = signIn();
        server.read(a -> a.addHistory(a.user(uid), "watched", "movie", 10001, 10001, 0));
        MainActivity activity = launchMainActivity().get();
        BaseSectionHolder row = (BaseSectionHolder) topPicksRow(activity, openTopPicks(activity), "Recently Watched Movies");
        // The port is kept so the server can restart at the base URL the app already uses.
        int port = server.getPort();
        // With the server down, the history load that the tap starts must fail.
        server.stop();
        row.title.performClick();
        ContinueWatchingFragment history = waitForTop(activity, ContinueWatchingFragment.class);
        View failure = history.requireView().findViewById(R.id.network_failure);
        waitUntil("the error view", failure::isShown);
        saveScreenshot(activity, "continue_watching_error");

        server.start(port);
        failure.findViewById(R.id.error_button).performClick();
        // The retry must reload the one seeded entry, and the error view must then be hidden.
        waitUntil("the history", () -> history.adapter.getDataCount() == 1);
        assertFalse(failure.isShown());
    }
}
