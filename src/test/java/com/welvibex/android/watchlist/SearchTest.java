/*
 * Types two words into the toolbar search and checks what the list shows. For "zzyzx" the header
 * reads the not-found text. For "harbor" it reads the results text, every name contains the word,
 * and one expected title is present. Tapping result 10004 opens MovieDetailFragment with that
 * movieId, and the server then records "movie:10004" in the user's search history. header lets
 * frames run before reading row 0, so it returns "" until that row is a TextViewHolder.
 */
package com.welvibex.android.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.model.search.SearchResult;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.MovieDetailFragment;
import app.ui2.MainTabsFragment;
import search.SearchFragment;
import search.SearchResultPresenter;
import search.TextViewHolder;

/** The toolbar search lists the catalogue's titles matching a typed word; a result opens its detail and enters the search history. */
public class SearchTest extends AppTestBase {

    @Test
    public void typedWordListsMatchingTitlesAndOpensOne() throws Exception {
        skipOnboarding();
        String uid = logIn("seeker@example.com");
        MainActivity activity = launchMainActivity().get();
        waitUntil("the main tabs", () -> activity.getBackStackFragment(0) instanceof MainTabsFragment);
        shadowOf(activity).clickMenuItem(R.id.action_search);
        SearchFragment search = waitForTop(activity, SearchFragment.class);
        EditText input = activity.getToolbar().findViewById(R.id.search_input);
        input.setText("zzyzx");
        waitUntil("the not-found header", () -> header(search).equals("Nothing found for \"zzyzx\""));
        input.setText("harbor");
        runFrames(activity, 1000);
        // The typed word shows in the field.
        assertTrue(input.getWidth() > input.getPaint().measureText("harbor"));
        // The test takes non-empty results with a null searchCall as the sign that the search for
        // the latest text has finished, so results left from "zzyzx" are not read.
        waitUntil("the results", () -> !search.searchResults.isEmpty() && search.searchCall == null);
        assertEquals("Results for \"harbor\"", header(search));
        List<String> names = new ArrayList<>();
        for (SearchResult result : search.searchResults) names.add(result.getName());
        assertTrue(names.toString(), names.contains("A Quiet Harbor"));
        // Only the name is lowercased; that is enough because "harbor" is already lowercase. For
        // example, "A Quiet Harbor" becomes "a quiet harbor" and passes.
        for (String name : names) assertTrue(name, name.toLowerCase().contains("harbor"));
        runFrames(activity, 300);
        saveScreenshot(activity, "search_results");

        RecyclerView list = search.binding.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = search.adapter.getItem(list.getChildLayoutPosition(list.getChildAt(i)));
            if (item instanceof SearchResultPresenter && ((SearchResultPresenter) item).result.getId() == 10004L) list.getChildAt(i).performClick();
        }
        MovieDetailFragment movie = waitForTop(activity, MovieDetailFragment.class);
        assertEquals(10004L, movie.requireArguments().getLong("movieId"));
        waitUntil("the search history entry", () -> server.read(a -> a.user(uid).searchHistory.contains("movie:10004")));
    }

    /** The text of the list's header row as shown now. */
    private static String header(SearchFragment search) {
        // Frames are run first so that row 0 reflects the adapter's latest data when it is read.
        runFrames(search.requireActivity(), 50);
        RecyclerView.ViewHolder holder = search.binding.recyclerView.findViewHolderForAdapterPosition(0);
        // Any other holder at position 0, or no holder yet, gives "". That never equals an
        // expected header, so a waitUntil using it keeps waiting.
        return holder instanceof TextViewHolder ? ((TextViewHolder) holder).titleView.getText().toString() : "";
    }
}
