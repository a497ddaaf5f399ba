/*
 * One click listener serves the search screen, and its action code picks the behaviour: 0 focuses
 * the search field when that field was the clicked view, 1 clears the text and resets the search,
 * 2 starts speech recognition, and any other code handles a tap on a results-list row. A history
 * row opens its title. A search-result row either toggles its saved state, when
 * introductionSession is set, or records history and then opens the title. Each branch except the
 * microphone one checks isAttachedAndActive first, because it reads fragment views and the
 * adapter.
 */
package search;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import app.ads2.AnalyticsTracker;
import app.ads2.VideoUtils;
import app.browse.BrowseClickHelper;
import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;
import app.data.cache.ShowEntryBuilder;
import app.data.cache.SyncFlags;
import app.data.cache.WatchlistHolder;
import app.lib.call.ApiCall;

import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.HashMapResponse;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.search.SearchHistoryResult;
import com.welvibex.android.model.search.SearchPattern;
import com.welvibex.android.model.search.SearchResult;
import com.welvibex.android.utils.RobotoEditTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

public final class SearchClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it selects the switch branch in onClick for the listener's whole
     * life.
     */
    public final int action;

    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        final int index;
        switch (action) {
            case 0:
                index = SearchFragment.DEFAULT_INDEX;
                // Cursor and focus are switched on only when the tapped view is the toolbar's edit
                // field itself; taps on other views change nothing.
                if (fragment.isAttachedAndActive()) {
                    RobotoEditTextView searchView = (RobotoEditTextView) fragment.toolbarBinding.g;
                    if (view == searchView) {
                        searchView.setCursorVisible(true);
                        searchView.setFocusable(true);
                        searchView.setFocusableInTouchMode(true);
                        searchView.requestFocus();
                    }
                }
                break;
            case 1:
                index = SearchFragment.DEFAULT_INDEX;
                if (fragment.isAttachedAndActive()) {
                    RobotoEditTextView searchView = (RobotoEditTextView) fragment.toolbarBinding.g;
                    searchView.setText("");
                    fragment.resetSearch(fragment.getMainActivity());
                }
                break;
            case 2:
                index = SearchFragment.DEFAULT_INDEX;

                SearchFragment searchFragment = fragment;

                searchFragment.getClass();

                AnalyticsTracker.sendGaEvent("Search", "Search Dialog", "Microphone Pressed", "", 0);

                // Asks for free-form speech and allows 4000 ms of silence before the input may
                // count as complete. The recognizer's answer arrives through activityLauncher, not
                // through this listener.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 4000L);

                searchFragment.activityLauncher.launch(intent);

                searchFragment.hideKeyboard();
                break;
            default:
                index = SearchFragment.DEFAULT_INDEX;

                SearchFragment searchFragment2 = fragment;

                if (!searchFragment2.isAttachedAndActive()) return;

                // RecyclerView returns a negative position when the view has no layout position,
                // and such taps are ignored.
                int position = searchFragment2.binding.recyclerView.getChildLayoutPosition(view);

                if (position < 0) return;

                // The adapter holds two row kinds, and an item of any other kind falls through
                // without action.
                Object item = searchFragment2.adapter.getItem(position);

                if (item == null) return;

                if (item instanceof SearchResultItem) {
                    SearchResultItem resultItem = (SearchResultItem) item;

                    searchFragment2.hideKeyboard();

                    String sourceFilter = null;

                    // A history row carries a SearchHistoryResult, whose id and type go to o5_2.j
                    // before the title opens; any non-movie type is labelled "show".
                    SearchHistoryResult result = resultItem.result;

                    // Set a source filter to "ALL" by default for TV content
                    if (Video.VideoType.tv == result.getVideoType())
                        sourceFilter = "ALL_SOURCES";

                    o5_2.j(result.getId(), result.getVideoType() != Video.VideoType.movie ? "show" : "movie");

                    // History rows pass 42 here and search results pass 41 below; sourceFilter is
                    // "ALL_SOURCES" only for tv and null otherwise.
                    BrowseClickHelper.onItemClicked(searchFragment2.getMainActivity(), null, null, 42, null, result, sourceFilter, null, null, null, false);

                } else if (item instanceof SearchResultPresenter) {
                    SearchResultPresenter presenter = (SearchResultPresenter) item;

                    searchFragment2.hideKeyboard();

                    SearchResult searchResult = presenter.result;

                    long videoId;

                    // For an episode the show's id stands for the result, so history and saving
                    // both act on the whole show rather than the single episode.
                    if (searchResult.getType() == Video.Type.episode) {
                        videoId = searchResult.getShow().getId();
                    } else {
                        videoId = searchResult.getId();
                    }

                    // A non-null introductionSession turns the tap into a save toggle instead of
                    // opening the title.
                    if (searchFragment2.introductionSession != null) {
                        if (searchFragment2.isAttachedAndActive()) {
                            // The position is looked up before the state changes so that the same
                            // row can be redrawn; -1 means the presenter is no longer listed, and
                            // then only a log message results.
                            int position2 = searchFragment2.adapter.items.indexOf(presenter);

                            SearchResult target = presenter.result;

                            // Same id rule as videoId above: the show id for episodes, the result
                            // id otherwise.
                            long providedId = target.getType() == Video.Type.episode ? target.getShow().getId() : target.getId();

                            // Signed-out users toggle through HistoryLogger for shows and episodes
                            // and through EventFlags for movies, both with false as the third
                            // argument; signed-in users go through SyncFlags or WatchlistHolder
                            // below.
                            if (!StorageHolder.INSTANCE.isLoggedIn()) {
                                final boolean isSaved = VideoUtils.isSaved(target);

                                // The toast announces additions only; a removal is silent.
                                if (!isSaved) {
                                    String name = target.getType() == Video.Type.episode ? target.getShow().getName() : target.getName();
                                    String str = searchFragment2.getString(R.string.favorite_added, name);

                                    Toast.makeText(searchFragment2.getActivity(), str, Toast.LENGTH_SHORT).show();
                                }

                                switch (target.getType()) {
                                    case show:
                                    case episode:
                                        HistoryLogger.instance.setShowFlag(providedId, !isSaved, false);
                                        break;
                                    case movie:
                                        EventFlags.INSTANCE.setFavorite(providedId, !isSaved, false);
                                        break;
                                    // Any other type returns before the row refresh, so nothing is
                                    // redrawn.
                                    default:
                                        return;
                                }

                                if (position2 >= 0) {
                                    searchFragment2.adapter.notifyItemChanged(position2);
                                } else {
                                    AnalyticsTracker.logMessage("Item " + target.getName() + " not found in adapter");
                                }
                            } else {
                                // A null saved state counts as not saved, so the tap adds the
                                // title.
                                Boolean currentState = VideoUtils.getSavedState(target);

                                if (currentState == null) currentState = false;

                                if (target.getType() == Video.Type.movie) {
                                    if (currentState)
                                        AnalyticsTracker.sendGaEvent("Watchlist", null, "Movie removed from recommendations", target.getName(), 1);
                                    else
                                        AnalyticsTracker.sendGaEvent("Watchlist", null, "Movie added from recommendations", target.getName(), 1);

                                    // Movies toggle by their own id and name, and the GA label
                                    // reflects the state before the toggle: saved gives "removed",
                                    // unsaved gives "added".
                                    SyncFlags.INSTANCE.addFavorite(target.getId(), target.getName(), !currentState);
                                } else if (target.getType() == Video.Type.show || target.getType() == Video.Type.episode) {
                                    String name = target.getType() == Video.Type.episode ? target.getShow().getName() : target.getName();
                                    // Episodes again resolve to their show's id and name, so the
                                    // whole show is toggled.
                                    long entryId = target.getType() == Video.Type.episode ? target.getShow().getId() : target.getId();

                                    if (currentState)
                                        AnalyticsTracker.sendGaEvent("Watchlist", null, "Show removed from recommendations", name, 1);
                                    else
                                        AnalyticsTracker.sendGaEvent("Watchlist", null, "Show added from recommendations", name, 1);

                                    // The entry gets the inverted state through setReviewed and is
                                    // applied as a favorite.
                                    ShowEntryBuilder builder = new ShowEntryBuilder(entryId);

                                    builder.name = name;
                                    builder.setReviewed(!currentState);

                                    WatchlistHolder.defaults.applyFavorite(builder.build());
                                }

                                if (position2 >= 0) {
                                    searchFragment2.adapter.notifyItemChanged(position2);
                                } else {
                                    AnalyticsTracker.logMessage("Item " + target.getName() + " not found in adapter");
                                }
                            }
                        }
                    } else {
                        // Outside save mode a tap first records history. When signed in, the
                        // history call is sent and HistoryRequestCallback calls o5_2.j once the
                        // call completes; when signed out, o5_2.j runs at once.
                        if (StorageHolder.INSTANCE.isLoggedIn()) {
                            HistoryRequestCallback callback = new HistoryRequestCallback(videoId, searchResult);

                            ApiCall<HashMapResponse> call = Application.instance.api.createHistoryCall();

                            callback.prepare(o5_2.e(call));

                            call.enqueue(callback);
                        } else {
                            o5_2.j(videoId, searchResult.getVideoType() != Video.VideoType.movie ? "show" : "movie");
                        }

                        String sourceFilter = null;

                        // Set a source filter to "ALL" by default for TV content
                        if (Video.VideoType.tv == searchResult.getVideoType())
                            sourceFilter = "ALL_SOURCES";

                        MainActivity alias = searchFragment2.getMainActivity();

                        SearchPattern pattern = searchFragment2.searchPattern;

                        // The current pattern's raw text travels with the click, or null when no
                        // search pattern is set.
                        BrowseClickHelper.onItemClicked(alias, null, null, 41, null, searchResult, sourceFilter, null, pattern != null ? pattern.getRawText() : null, null, false);
                    }
                }
                break;
        }
    }
}
