package search;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.internal.pal.o5_2;
import com.google.firebase.components.p_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.HashMapResponse;
import com.welvibex.android.api.search.HistoryResponse;
import com.welvibex.android.api.search.SearchResponseCB;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.intro.BaseEntityChange;
import com.welvibex.android.model.intro.EpisodeChange;
import com.welvibex.android.model.intro.SimpleEntityChange;
import com.welvibex.android.model.search.SearchHistoryResult;
import com.welvibex.android.model.search.SearchHistoryResults;
import com.welvibex.android.model.search.SearchPattern;
import com.welvibex.android.model.search.SearchResult;
import com.welvibex.android.utils.RobotoEditTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.List;

import amplitude.tasks.SearchTask;
import app.ads2.AnalyticsTracker;
import app.ads2.InstanceIdHolder;
import app.browse.BrowseActionHandler;
import app.callbacks.ApiResponseCallback;
import app.callbacks.MultiResponseCallback;
import app.data.cache.ShowEntryBuilder;
import app.data.cache.SyncFlags;
import app.data.cache.WatchlistHolder;
import app.data.request.SourceLauncher;
import app.intro.EditorActionListener;
import app.intro.ReferenceKind;
import app.intro.SearchTextWatcher;
import app.lib.call.ApiCall;
import app.popup.OptionsPopup;
import app.ui2.BaseListFragment;

/**
 * The search screen that MainActivity.openSearch() opens from the toolbar, and the onboarding step
 * SEARCH_FAVORITES (argument "introduction_mode"). The query is typed into a field added to the
 * activity's toolbar. Typing posts connectionListener 750 ms later (SearchTextWatcher), so only the
 * last change of a burst searches; the results page in as the list nears its end
 * (SearchScrollListener). With an empty field the user's search history is listed. A result opens
 * its detail screen; in the onboarding step a tap adds it to or removes it from the watchlist.
 */
public final class SearchFragment extends BaseListFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Results asked for per page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * History entries asked for.
     */
    private static final int HISTORY_SIZE = 20;

    /**
     * The page id analytics and the detail screens receive for a tapped result.
     */
    private static final int PAGE_SEARCH_RESULTS = 41;

    /**
     * The kinds of titles searched for.
     */
    private static final String SEARCH_TYPES = "movie,show,episode";

    /**
     * The views of the fragment_search layout.
     */
    public static final class Binding {
        public final RelativeLayout root;
        public final RecyclerView recyclerView;

        public Binding(RelativeLayout root, RecyclerView recyclerView) {
            this.root = root;
            this.recyclerView = recyclerView;
        }
    }

    public Binding binding;
    public SearchResultsAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * The search field added to the activity's toolbar: b the root, c the clear button, d the
     * voice button, e the progress, g the input.
     */
    public p_2 toolbarBinding;

    /**
     * The toolbar the search field was added to.
     */
    public Toolbar toolbar;

    /**
     * What the list shows.
     */
    public ListMode contentType3 = ListMode.history;

    /**
     * The pattern of the results held in searchResults, null before the first response.
     */
    public SearchPattern searchPattern;
    public final ArrayList<SearchResult> searchResults = new ArrayList<>();

    /**
     * The page request in flight.
     */
    public ApiCall searchCall;

    /**
     * Set when a page has arrived; the next page then loads only when the list is scrolled near
     * its end.
     */
    public boolean suppressSearch;

    /**
     * Set by runSearch(activity, true): the keyboard is hidden when the first response arrives.
     */
    public boolean wasResumed;

    /**
     * The first visible position recorded when paging stopped after a failure; paging resumes
     * once the list is scrolled back above it.
     */
    public Integer pendingValue;

    /**
     * The posted search of the first page (SearchDelayedTask action 1), see runSearch.
     */
    public Runnable debounceRunnable;

    /**
     * The typed-text search, posted by the text watcher 750 ms after the last change.
     */
    public final Runnable connectionListener = new SearchTask(this);

    public ApiCall historyCall;
    public SearchHistoryResults searchHistory;
    private boolean settingsRequested;

    /**
     * Whether the user keeps a search history: -1 unknown, 0 no, 1 yes.
     */
    public int searchHistoryEnabled = -1;

    /**
     * Set in the onboarding step: a tap on a result toggles it in the watchlist.
     */
    public o5_2 introductionSession;

    public ActivityResultLauncher activityLauncher;

    private final SearchTextWatcher textWatcher = new SearchTextWatcher(this, 3);
    private final EditorActionListener editorActionListener = new EditorActionListener(this, 3);
    private final SearchClickListener fieldClickListener = new SearchClickListener(this, 0);
    private final SearchClickListener clearClickListener = new SearchClickListener(this, 1);
    private final SearchClickListener voiceClickListener = new SearchClickListener(this, 2);
    private final SearchClickListener rowClickListener = new SearchClickListener(this, 3);

    /**
     * True when the results held are for the query typed; they are then shown again instead of
     * searching anew.
     */
    public static boolean isValidQuery(String previousText, String cleaned) {
        return previousText != null && previousText.equals(cleaned);
    }

    /**
     * A clip can be played when one of its sources is a known source.
     */
    private static boolean isPlayable(Clip clip) {
        List<Source> sources = clip.getSource();
        if (sources == null) {
            return false;
        }
        for (Source source : sources) {
            if (SourcesStorageHolder.INSTANCE.hasSourceId(source.getId())) {
                return true;
            }
        }
        return false;
    }

    public static int countPlayableClips(Video result, List<Clip> clips) {
        int count = 0;
        if (clips != null) {
            for (Clip clip : clips) {
                if (isPlayable(clip)) {
                    count++;
                }
            }
        }
        return count;
    }

    public static Clip findFirstPlayableClip(List<Clip> clips) {
        if (clips != null) {
            for (Clip clip : clips) {
                if (isPlayable(clip)) {
                    return clip;
                }
            }
        }
        return null;
    }

    /**
     * Plays the clip (a movie's trailer) on its first known source; the title reads "name - clip".
     */
    public static void playClip(SearchFragment fragment, int pageType, long videoId, String name, Clip clip, View anchor) {
        if (!fragment.isAttachedAndActive()) {
            return;
        }
        for (Source source : clip.getSource()) {
            if (SourcesStorageHolder.INSTANCE.hasSourceId(source.getId())) {
                AnalyticsTracker.sendGaEvent("Search", null, "Watch Trailer Pressed", name, 0);
                String title = clip.getName() == null ? name : name + " - " + clip.getName();
                SourceLauncher.createSourcePlayer(fragment.getMainActivity(), source, pageType, videoId, clip.getType(), title,
                        0L, null, null, null, null, null, null, null, null).onClick(anchor);
                return;
            }
        }
    }

    /**
     * Adds the title to the watchlist or removes it. Logged-out users get the sign-in screen that
     * carries the change.
     */
    public static void toggleFavorite(SearchFragment fragment, long id, Video.Type type, String name, boolean isSaved) {
        if (!fragment.isAttachedAndActive()) {
            return;
        }
        boolean favorite = !isSaved;
        AnalyticsTracker.sendGaEvent("Search", null, favorite ? "Added to Watchlist" : "Removed from Watchlist", name, 0);
        if (!StorageHolder.INSTANCE.isLoggedIn()) {
            ReferenceKind refKind = Video.Type.movie == type ? ReferenceKind.REF_FAVORITE_MOVIE : ReferenceKind.REF_FAVORITE_SHOW;
            fragment.getMainActivity().openReferenceFragment(refKind, new SimpleEntityChange(id, favorite), "Search - Watchlist", false, null);
            return;
        }
        switch (type) {
            case movie:
                SyncFlags.INSTANCE.addFavorite(id, name, favorite);
                break;
            case show:
            case episode: {
                ShowEntryBuilder builder = new ShowEntryBuilder(id);
                builder.name = name;
                builder.setReviewed(favorite);
                WatchlistHolder.defaults.applyFavorite(builder.build());
                break;
            }
            default:
                AnalyticsTracker.logMessage("Unsupported video type");
                return;
        }
        fragment.refreshItem(id, type);
    }

    /**
     * Marks a movie, show or episode watched or unwatched. A show is changed only after the user
     * confirms, because all its episodes change. Logged-out users get the sign-in screen that
     * carries the change.
     */
    public static void markWatched(SearchFragment fragment, long id, Video.Type type, String name, Integer season, Long showId, String showName, boolean watched) {
        if (!fragment.isAttachedAndActive()) {
            return;
        }
        MainActivity activity = fragment.getMainActivity();
        if (!StorageHolder.INSTANCE.isLoggedIn()) {
            ReferenceKind refKind;
            BaseEntityChange change;
            switch (type) {
                case movie:
                    refKind = ReferenceKind.REF_WATCHED_MOVIE;
                    change = new SimpleEntityChange(id, watched);
                    break;
                case episode:
                    refKind = ReferenceKind.REF_WATCHED_EPISODE;
                    change = new EpisodeChange(showId, season, id, watched);
                    break;
                case show:
                    refKind = ReferenceKind.REF_WATCHED_SHOW;
                    change = new SimpleEntityChange(id, watched);
                    break;
                default:
                    AnalyticsTracker.logMessage("Unsupported video type");
                    return;
            }
            activity.openReferenceFragment(refKind, change, "Search - Mark as Watched", false, null);
            return;
        }
        switch (type) {
            case movie:
                AnalyticsTracker.sendGaEvent("Search", null, watched ? "Watched Pressed" : "Unwatched Pressed", name, 0);
                SyncFlags.INSTANCE.addWatchlist(id, name, null, watched);
                fragment.refreshItem(id, type);
                break;
            case episode: {
                AnalyticsTracker.sendGaEvent("Search", null, watched ? "Watched Pressed" : "Unwatched Pressed", name, 0);
                ShowEntryBuilder builder = new ShowEntryBuilder(id);
                builder.showId = showId;
                builder.parentName = showName;
                builder.seasonId = season;
                builder.name = name;
                builder.setWatched(watched);
                WatchlistHolder.defaults.applyEpisodeWatched(builder.build());
                fragment.refreshItem(id, type);
                break;
            }
            case show: {
                Dialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(watched ? R.string.show_mark_watched : R.string.show_mark_unwatched)
                        .setMessage(watched ? R.string.show_watched_cfm : R.string.show_unwatched_cfm)
                        .setPositiveButton(watched ? R.string.show_mark_all : R.string.show_unmark_all, new WatchlistClickListener(id, watched, name))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                InstanceIdHolder.instance.registerDialog(dialog, fragment, null);
                dialog.show();
                break;
            }
            default:
                AnalyticsTracker.logMessage("Unsupported video type");
                break;
        }
    }

    public static void openMovie(SearchFragment fragment, MainActivity activity, String name, long id) {
        BrowseActionHandler.openMovieInfo(id, activity, name);
    }

    public static void openShow(SearchFragment fragment, MainActivity activity, String name, long id) {
        BrowseActionHandler.openShowInfo(id, activity, name);
    }

    /**
     * The pattern typed, or null while the search field does not exist.
     */
    public SearchPattern currentPattern() {
        if (toolbarBinding == null) {
            return null;
        }
        Editable text = ((RobotoEditTextView) toolbarBinding.g).getText();
        return new SearchPattern(text == null ? "" : text.toString());
    }

    /**
     * Redraws the rows of the title after its watchlist or watched state changed.
     */
    public void refreshItem(long id, Video.Type type) {
        if (adapter == null) {
            return;
        }
        ArrayList<ResultsHost> items = adapter.items;
        for (int i = 0; i < items.size(); i++) {
            ResultsHost item = items.get(i);
            Video video = null;
            if (item instanceof SearchResultPresenter) {
                video = ((SearchResultPresenter) item).result;
            } else if (item instanceof SearchResultItem) {
                video = ((SearchResultItem) item).result;
            }
            if (video != null && video.getId() == id && video.getType() == type) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Starts the search of the text typed from its first page. The search is posted
     * (debounceRunnable) and runs once the activity's data is loaded. With resumed set, the
     * keyboard is hidden when the results arrive.
     */
    public void runSearch(MainActivity activity, boolean resumed) {
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        if (debounceRunnable != null) {
            Application.instance.removeCallbacks(debounceRunnable);
        }
        wasResumed = resumed;
        suppressSearch = false;
        pendingValue = null;
        resetEndReached(false);
        showSuggestions(activity, false);
        debounceRunnable = new SearchDelayedTask(this, 1);
        Application.instance.post(debounceRunnable);
    }

    /**
     * Shows again the results held for the text typed.
     */
    public void restoreResults(MainActivity activity) {
        contentType3 = ListMode.search_results;
        fillList();
        refreshViewState(activity, false);
    }

    /**
     * Loads the next page of results of the text typed, unless a page is on its way or all pages
     * arrived.
     */
    public void loadSearch(MainActivity activity) {
        SearchPattern pattern = currentPattern();
        if (pattern == null || pattern.getCleanedText().isEmpty()) {
            return;
        }
        if (searchCall != null || suppressSearch || endReached) {
            return;
        }
        // A new pattern starts at the first result, the same pattern after the results held.
        int from = pattern.cleanEquals(searchPattern) ? searchResults.size() : 0;
        ApiCall<SearchResponseCB> call = Application.instance.api.searchCompletePage(pattern.getCleanedText(), from, PAGE_SIZE, SEARCH_TYPES);
        SearchRequestCallback callback = new SearchRequestCallback(this, pattern, activity);
        callback.prepare(o5_2.e(call));
        searchCall = call;
        call.enqueue(callback);
        setSearching(true);
        refreshViewState(activity, true);
    }

    /**
     * Stops paging (true: the loading row is hidden until the list is scrolled back above the
     * first visible row) or resumes it (false). Posted, because it runs while rows are bound.
     */
    public void setLoading(boolean paused) {
        Application.instance.post(new SearchDelayedTask(this, paused ? 0 : 2));
    }

    /**
     * Shows the progress in the search field while a search runs, the clear button otherwise.
     */
    public void setSearching(boolean searching) {
        if (toolbarBinding == null) {
            return;
        }
        ((ProgressBar) toolbarBinding.e).setVisibility(searching ? View.VISIBLE : View.GONE);
        Editable text = ((RobotoEditTextView) toolbarBinding.g).getText();
        boolean empty = text == null || text.length() == 0;
        ((ImageView) toolbarBinding.c).setVisibility(searching || empty ? View.GONE : View.VISIBLE);
        ((ImageView) toolbarBinding.d).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the list from the history to the results of the text typed. Results of another
     * pattern are dropped; with refresh set the list is redrawn even when it shows results.
     */
    public void showSuggestions(MainActivity activity, boolean refresh) {
        if (contentType3 == ListMode.search_results && !refresh) {
            return;
        }
        contentType3 = ListMode.search_results;
        SearchPattern pattern = currentPattern();
        if (pattern == null || !pattern.cleanEquals(searchPattern)) {
            searchResults.clear();
            searchPattern = null;
        }
        fillList();
        refreshViewState(activity, searchCall != null);
    }

    /**
     * The field was cleared: the search stops and the history is listed.
     */
    public void resetSearch(MainActivity activity) {
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        Application.instance.removeCallbacks(connectionListener);
        if (debounceRunnable != null) {
            Application.instance.removeCallbacks(debounceRunnable);
            debounceRunnable = null;
        }
        searchPattern = null;
        searchResults.clear();
        pendingValue = null;
        suppressSearch = false;
        resetEndReached(false);
        setFailure(null);
        contentType3 = ListMode.history;
        setSearching(false);
        fillList();
        loadHistory(activity);
        refreshViewState(activity, false);
    }

    /**
     * Asks for the search history when the user keeps one and it is not loaded yet. Whether one
     * is kept is asked first; MultiResponseCallback calls this again once it is known.
     */
    public void loadHistory(MainActivity activity) {
        if (!StorageHolder.INSTANCE.isLoggedIn()) {
            return;
        }
        if (searchHistoryEnabled < 0) {
            if (!settingsRequested) {
                settingsRequested = true;
                ApiCall<HashMapResponse> call = Application.instance.api.createHistoryCall();
                MultiResponseCallback callback = new MultiResponseCallback(3, activity, this);
                callback.prepare(o5_2.e(call));
                call.enqueue(callback);
            }
            return;
        }
        if (searchHistoryEnabled == 1 && historyCall == null && searchHistory == null) {
            ApiCall<HistoryResponse> call = Application.instance.api.getSearchHistory(0, HISTORY_SIZE);
            ApiResponseCallback callback = new ApiResponseCallback(this, 3);
            callback.prepare(o5_2.e(call));
            historyCall = call;
            call.enqueue(callback);
        }
    }

    /**
     * A response arrived: the results of pattern, or the history (null). The history is listed
     * only while the field is empty.
     */
    public void applySearchResults(SearchPattern pattern) {
        if (pattern == null && contentType3 != ListMode.history) {
            return;
        }
        fillList();
    }

    /**
     * Fills the list: in history mode the history entries, otherwise the results held. A header
     * row comes first.
     */
    private void fillList() {
        if (adapter == null) {
            return;
        }
        ArrayList<ResultsHost> items = new ArrayList<>();
        items.add(new DefaultExtras());
        if (contentType3 == ListMode.history) {
            if (searchHistory != null && searchHistory.getHistory() != null) {
                for (SearchHistoryResult result : searchHistory.getHistory()) {
                    items.add(new SearchResultItem(this, result));
                }
            }
        } else {
            for (SearchResult result : searchResults) {
                items.add(new SearchResultPresenter(this, result));
            }
        }
        adapter.mode = contentType3;
        adapter.searchPattern = contentType3 == ListMode.history ? null : searchPattern;
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies the threshold to the options popups open on the rows, after the list's layout
     * changed: a popup that no longer fits is dismissed.
     */
    public void updateScrollThreshold(ResultCallback callback) {
        if (adapter == null) {
            return;
        }
        for (ResultsHost item : new ArrayList<>(adapter.items)) {
            OptionsPopup popup = null;
            if (item instanceof SearchResultItem) {
                popup = ((SearchResultItem) item).toggles;
            } else if (item instanceof SearchResultPresenter) {
                popup = ((SearchResultPresenter) item).callback;
            }
            if (popup != null) {
                callback.accept(popup);
            }
        }
    }

    public void hideKeyboard() {
        if (toolbarBinding == null || getActivity() == null) {
            return;
        }
        RobotoEditTextView input = (RobotoEditTextView) toolbarBinding.g;
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
    }

    @Override
    public void resetEndReached(boolean endReached) {
        this.endReached = endReached;
        if (adapter != null && endReached) {
            adapter.setLoadingVisible(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getBoolean("introduction_mode")) {
            introductionSession = getMainActivity().getIntroductionFlow();
        }
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SpeechResultCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        RecyclerView list = ViewBindings.findChildViewById(view, R.id.content_view);
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.content_view));
        }
        binding = new Binding((RelativeLayout) view, list);
        MainActivity activity = getMainActivity();
        setupAdLayout(binding.root, activity, inflater, savedInstanceState);

        layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        adapter = new SearchResultsAdapter(activity, rowClickListener, introductionSession != null);
        adapter.scrollListener = new SearchScrollListener(this, activity);
        list.setAdapter(adapter);
        list.addOnScrollListener(new SearchRecyclerScrollListener(this));
        list.addOnLayoutChangeListener(new app.ui2.LayoutChangeListener(this, 6));
        addSearchField(activity, inflater);
        return view;
    }

    /**
     * Adds the search field to the activity's toolbar, tagged with this instance.
     */
    private void addSearchField(MainActivity activity, LayoutInflater inflater) {
        Toolbar bar = activity.getToolbar();
        String tag = SearchFragment.class.getSimpleName() + "@" + System.identityHashCode(this);
        View old = bar.findViewById(R.id.search_toolbar_add);
        if (old != null) {
            bar.removeView(old);
        }
        View root = inflater.inflate(R.layout.search_toolbar_add, bar, false);
        ImageView clear = ViewBindings.findChildViewById(root, R.id.search_clear);
        ImageView voice = ViewBindings.findChildViewById(root, R.id.search_voice);
        ProgressBar progress = ViewBindings.findChildViewById(root, R.id.search_progress);
        RobotoEditTextView input = ViewBindings.findChildViewById(root, R.id.search_input);
        if (clear == null || voice == null || progress == null || input == null) {
            throw new NullPointerException("Missing required view in search_toolbar_add");
        }
        p_2 fieldBinding = new p_2(root, clear, voice, progress, null, input, null, 4);
        root.setTag(R.id.toolbar_add_tag, tag);
        bar.addView(root, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        clear.setOnClickListener(clearClickListener);
        voice.setOnClickListener(voiceClickListener);
        input.setOnClickListener(fieldClickListener);
        input.setOnFocusChangeListener(new SearchFocusListener(this, activity));
        input.addTextChangedListener(textWatcher);
        input.setOnEditorActionListener(editorActionListener);
        toolbarBinding = fieldBinding;
        toolbar = bar;
        setSearching(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillList();
        if (toolbarBinding != null) {
            RobotoEditTextView input = (RobotoEditTextView) toolbarBinding.g;
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            input.requestFocus();
        }
    }

    /**
     * Called when the activity's data is ready.
     */
    @Override
    public void attach2(MainActivity activity) {
        super.attach2(activity);
        onLoadStart(activity);
    }

    @Override
    public void refreshViewState(MainActivity activity, boolean loading) {
        super.refreshViewState(activity, loading);
        setSearching(searchCall != null);
        if (adapter != null) {
            // The loading row, which pages in more results when bound, shows only once results of
            // a pattern are held, so typing does not search before the text watcher's delay.
            adapter.setLoadingVisible(contentType3 == ListMode.search_results && searchPattern != null && !endReached && pendingValue == null);
        }
    }

    @Override
    public void onStop() {
        Application.instance.removeCallbacks(connectionListener);
        if (debounceRunnable != null) {
            Application.instance.removeCallbacks(debounceRunnable);
            debounceRunnable = null;
        }
        hideKeyboard();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        if (historyCall != null) {
            historyCall.cancel();
            historyCall = null;
        }
        if (toolbar != null) {
            View field = toolbar.findViewById(R.id.search_toolbar_add);
            String tag = SearchFragment.class.getSimpleName() + "@" + System.identityHashCode(this);
            if (field != null && tag.equals(field.getTag(R.id.toolbar_add_tag))) {
                toolbar.removeView(field);
            }
            toolbar = null;
        }
        toolbarBinding = null;
        if (binding != null) {
            binding.recyclerView.setAdapter(null);
        }
        super.onDestroyView();
        binding = null;
        adapter = null;
        layoutManager = null;
    }

    @Override
    public Object getContent() {
        return binding;
    }

    @Override
    public int size2() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.items.size();
    }

    @Override
    public int getLayoutRes() {
        return PAGE_SEARCH_RESULTS;
    }

    @Override
    public Integer getEmptyIconRes() {
        return null;
    }

    /**
     * The header row says when nothing was found, so no empty view is used.
     */
    @Override
    public Integer getEmptyTitleRes() {
        return null;
    }

    @Override
    public String getEmptyDescription() {
        return null;
    }

    /**
     * The typed text is searched again when its results are not held, otherwise the history is
     * listed.
     */
    @Override
    public void onLoadStart(MainActivity activity) {
        SearchPattern pattern = currentPattern();
        if (pattern != null && !pattern.getCleanedText().isEmpty()) {
            if (pattern.cleanEquals(searchPattern)) {
                restoreResults(activity);
            } else {
                runSearch(activity, true);
            }
        } else {
            contentType3 = ListMode.history;
            fillList();
            loadHistory(activity);
            refreshViewState(activity, false);
        }
    }

    /**
     * A reload (pull to refresh or retry) searches the text typed again, or reloads the history.
     */
    @Override
    public void onLoadFinish(MainActivity activity) {
        if (contentType3 == ListMode.search_results) {
            searchResults.clear();
            searchPattern = null;
            runSearch(activity, false);
        } else {
            searchHistory = null;
            loadHistory(activity);
        }
        cancelRefresh();
    }

    @Override
    public boolean usesMainProgress() {
        return false;
    }
}
