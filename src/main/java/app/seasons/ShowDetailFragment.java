/*
 * Shows one TV show's detail screen as a list made of a shared backdrop row, the show row, the
 * current season's episodes that pass the source filter, and then related sections. Data comes
 * from the cached ShowCacheEntry through loadShowData. When the cache falls short, onLoadStart
 * asks ShowLoaderHolder to load, and the @Subscribe handlers for load and logo events pass results
 * to bindSeasonData, bindEpisodes or setFailure. bindSeasonData waits until every source and
 * add-on logo is cached before bindEpisodes rebuilds the adapter items in one call. Open-episode,
 * watched-override and next-episode state lives in fields and is carried through Bundles by
 * onSaveInstanceState, onCreate, setupViews, saveState and restoreState.
 */
package app.seasons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.util.LruCache;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.MenuProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.actions.ClickAction;
import app.ads2.AnalyticsTracker;
import app.ads2.ContentSource;
import app.ads2.DateFormatter;
import app.ads2.ImageLoader;
import app.ads2.ImageRequestState;
import app.ads2.ImageType;
import app.ads2.PosterVisibility;
import app.ads2.ResultListener;
import app.ads2.ThemeColors;
import app.ads2.VideoUtils;
import app.appmanager.LayoutChangeListener;
import app.binding.BackdropBinding;
import app.browse.DeferredAction;
import app.callbacks.DeviceIdentifiers;
import app.coachmark.CoachMark;
import app.config.AddOnCacheHolder;
import app.config.DataManager;
import app.config.LogoCacheHolder;
import app.config.ShowLoaderHolder;
import app.config.ShowState;
import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;
import app.data.cache.ShowEntryBuilder;
import app.data.cache.WatchlistHolder;
import app.data.index.PlaybackErrorEvent;
import app.data.index.PlaybackStartEvent;
import app.data.index.StopEvent;
import org.greenrobot.eventbus.Subscribe;
import app.events.AddOnLoadedEvent;
import app.events.CoachMarkDismissed;
import app.events.LogoLoadedEvent;
import app.events.ShowDataLoadedEvent;
import app.events.ShowLoadErrorEvent;
import events.RelatedShowsLoadedEvent;
import events.RelatedShowsLoadFailedEvent;
import app.events.ToolbarPositionEvent;
import app.filter2.Filter;
import app.filter2.FilterManagerHolder;
import app.filter2.ShowSourceFilter;
import app.filter2.SourceFilter;
import app.cells.ImageKind;
import app.intro.ReferenceKind;
import app.popup.OptionsPopup;
import app.toppicks.TopPicksFragment;
import app.ui.listeners.IntPair;
import app.ui2.AdContainer;
import app.ui2.BackPressRunnable;
import app.ui2.ConsumeTouchListener;
import app.ui2.ContentTarget;
import app.ui2.DeepLinks;
import app.ui2.LabelProvider;
import transition.PosterTransitionDest;
import app.ui2.MarkWatchedDialog;
import app.ui2.PlayerFragment;
import app.strings.StringHelper;

import com.google.android.gms.internal.pal.v3_2;
import com.google.common.reflect.n0_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.InstanceIdHolder;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.ShowCacheEntry;
import com.welvibex.android.data.storage.SourceAddOnLogoHolder;
import com.welvibex.android.data.storage.SourceLogoHolder;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.PosterTransitionData;
import com.welvibex.android.model.browse.Section;
import com.welvibex.android.model.browse.Sections;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Sources;
import com.welvibex.android.model.intro.EpisodeChange;
import com.welvibex.android.model.show.BackdropShowEntry;
import com.welvibex.android.model.show.EmptySeasonEntry;
import com.welvibex.android.model.show.EpisodeShow;
import com.welvibex.android.model.show.Season;
import com.welvibex.android.model.show.Show;
import com.welvibex.android.model.show.UnavailableShowEntry;
import com.welvibex.android.model.user.MySources;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.EpisodeCell;
import com.welvibex.android.view.widgets.PosterView;
import com.welvibex.android.view.widgets.SizeAwareRecyclerView;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Each instance serves a single showId, read from its arguments in onCreate and onInflate. State
 * is kept in public fields and written to the instance Bundle in onSaveInstanceState.
 */
public class ShowDetailFragment extends PlayerFragment implements
        ContentTarget, ContentSource, PosterVisibility, PosterTransitionDest, LabelProvider, MenuProvider, ResultListener, app.ui2.BottomOverlayFragment {
    /**
     * A single shared marker object placed at index 0 of every items list built in this class, so
     * the backdrop row always comes first. getItemCount subtracts two rows from the adapter count.
     */
    public static final BackdropShowEntry backdropEntry = new BackdropShowEntry();
    /**
     * Static, so it is shared by all instances. The first instance computes 66 dp in pixels
     * (density 2.0 gives 132), and onAdHeightChanged overwrites it with the last reported height.
     */
    public static int defaultAdHeight;

    public long showId;
    public String showName;
    public n0_2 binding;
    public v3_2 detailBinding;
    /**
     * dialogShowName, episodeId, episodeName, episodeSeason and episodeAdapterPosition describe
     * the episode last accepted by canStartVideo. saveState and restoreState carry them, and
     * showWatchNextDialog, setPlayState and playVideo read them.
     */
    public String dialogShowName;
    public long episodeId;
    public String episodeName;
    public int episodeSeason;
    public int episodeAdapterPosition;
    /**
     * Null when no override is active. Otherwise it holds the value set by applyWatchedState for
     * the episode in watchedOverrideEpisodeId. onSaveInstanceState writes both only while the
     * override is non-null.
     */
    public Boolean watchedOverride;
    public long watchedOverrideEpisodeId;
    /**
     * Group key passed to FilterManagerHolder for both the "source" and the "season" filter of
     * this screen.
     */
    public final String groupTag = "__TVShow_View_Group__";
    public String sourceName;
    public SmoothLinearLayoutManager layoutManager;
    /**
     * Selected season number, or null when none is chosen yet. setSeason keeps it in step with
     * Show.setCurrentSeasonNumber, and loadShowData picks the highest season number while it is
     * null.
     */
    public Integer currentSeason;
    public ShowSourceFilter sourceFilter;
    public EpisodeExpandListener sectionListener;
    public ShowDetailClickListener posterClickListener;
    public ShowDetailClickListener seasonClickListener;
    public ShowDetailClickListener favoriteClickListener;
    public OptionsPopup actionDelegate;
    /**
     * Drawable handed over by setPosterDrawable. setupViews reuses it for the sub-poster only when
     * posterType is ImageKind.poster, and clears it either way.
     */
    public Drawable posterDrawable;
    public ImageKind posterType;
    /**
     * computePosterBounds updates firstVisiblePosition, and onSaveInstanceState saves it as
     * "first_visible". setupViews reads that value back into restoredFirstVisible.
     */
    public int firstVisiblePosition;
    public int firstOffset;
    public int subposterMargin;
    public int toolbarHeight;
    public int filterOverlayHeight;
    /**
     * bindSeasonData sets both flags from the logo caches, and LogoLoadedEvent and
     * AddOnLoadedEvent flip them to true. isReadyToShow and refreshIfReady require both to be
     * true.
     */
    public boolean sourcesLoaded;
    public boolean addOnsLoaded;
    public boolean coachMarkShown;
    /**
     * Ad slot height in pixels; 0 means it is not known yet. A positive ShowCacheEntry.version
     * replaces it, because this class stores the ad height in that field.
     */
    public int adHeight;
    // Episode to open once the show data is loaded.
    public long openEpisodeId = -1L;
    /**
     * openEpisode asks bindEpisodes to scroll to and expand openEpisodeId in openEpisodeSeason one
     * time. bindEpisodes clears it after use, and onCreateView clears it on recreation.
     * openEpisodePending additionally asks for that episode's cell to be handled once it is found.
     */
    public boolean openEpisode;
    public int openEpisodeSeason;
    public boolean openEpisodePending;
    // Args for next episode dialog.
    public boolean hasNextEpisode;
    public String nextEpisodeName;
    public long nextEpisodeId;
    public int nextEpisodeSeason;
    public boolean nextEpisodeFilterReset;
    public ShowDetailAdapter adapter;
    public BackdropBinding backdrop;
    /**
     * Passed together with sourceName to the cache lookup in loadShowData. It is reset to 0 when
     * the filter changes, when the lookup misses, or when resetBrowse runs, and set to the entry's
     * timestamp when the lookup succeeds.
     */
    public long showDataTimestamp;
    /**
     * The one episode left expanded in the list. bindEpisodes collapses every other episode of the
     * season, so at most one is expanded.
     */
    public EpisodeShow expandedEpisode;
    /**
     * Set when the source filter changes. loadShowData consumes it: it takes the filter's value as
     * sourceName instead of pushing sourceName into the filter, and then clears the flag.
     */
    public boolean filterChanged;
    public boolean checkLastFavorite;
    public Toolbar toolbar;
    public PosterTransitionData posterTransition;
    /**
     * applyToolbarColors pushes toolbarPosition, toolbarBackgroundColor, toolbarTextColor and
     * statusBarColor to the activity. They survive recreation through onSaveInstanceState and
     * setupViews.
     */
    public int toolbarPosition;
    /**
     * Pixels of the bottom filter overlay currently shown. scrollBackdropBy keeps this value
     * between 0 and the overlay's measured height.
     */
    public int bottomOverlayOffset;
    public int toolbarBackgroundColor;
    public int toolbarTextColor;
    public int statusBarColor;
    public int pendingOffset;
    /**
     * Non-null while a ShowDetailRunnable posted by scheduleBackdropLayout is outstanding. While
     * it is set, scheduleBackdropLayout posts nothing more.
     */
    public ShowDetailRunnable pendingInsetsTask;
    /**
     * The loading layout over the list. applyTopInset keeps it below the status bar and the
     * toolbar.
     */
    public View header;
    /**
     * Base top margin of header. setupViews sets it to the toolbar height, and applyTopInset adds
     * the status bar inset to it.
     */
    public int headerTopMargin;

    /**
     * Set in onCreateView when the cached data already holds the current season and, if an episode
     * is to be opened, that episode as well.
     */
    public boolean seasonsReady;
    /**
     * Error kept from RelatedShowsLoadFailedEvent. While it is set, an empty related-section list
     * no longer enables the footer in bindEpisodes.
     */
    public Throwable episodeError;
    /**
     * Maps a related section's adapter position to an IntPair of its inner scroll position and
     * offset, so sections reopen where they were. saveRelatedSections and the saved Bundle fill
     * it, and bindEpisodes reads it.
     */
    public final SparseArray relatedSectionPositions = new SparseArray();
    /**
     * Adapter position of the episode cell that the coach mark points at. showCoachMark finds it
     * once and resets it when that position no longer holds an episode cell.
     */
    public Integer anchorPosition;
    public int restoredFirstVisible;
    public Integer restoredFirstOffset;
    /**
     * The value 1 means nothing to restore. setupViews sets 2 when a saved scroll position is
     * non-zero, and bindEpisodes sets 3 when it opens an episode. Any value other than 1 makes
     * applyTopInset and bindEpisodes schedule a backdrop layout.
     */
    public int restorePhase = 1;
    public DeferredAction seasonStatus = null;
    public final ClickAction scrollListener = new ClickAction(this, 13);

    /**
     * Scans every episode of every season. A show whose season list is null contains nothing, so
     * the result is false.
     */
    public static boolean hasEpisode(Show show, long episodeId) {
        if (null != show.getSeason()) {
            for (Season s : show.getSeason()) {
                for (EpisodeShow e : s.getEpisode()) {
                    if (e.getId() == episodeId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Resolves the show's current season number through findSeason. The result is null when no
     * season has that number or when the show has no seasons.
     */
    public static Season getCurrentSeason(Show show) {
        return findSeason(show, show.getCurrentSeasonNumber());
    }

    /**
     * Returns the first episode with this id across all seasons, in list order, or null when none
     * matches.
     */
    public static EpisodeShow findEpisode(Show show, long episodeId) {
        if (null != show.getSeason()) {
            for (Season s : show.getSeason()) {
                for (EpisodeShow e : s.getEpisode()) {
                    if (e.getId() == episodeId) {
                        return e;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first season whose number matches, so duplicate numbers resolve to the earliest
     * one in the list. A null season list gives null.
     */
    public static Season findSeason(Show show, int season) {
        if (null != show.getSeason()) {
            for (Season s : show.getSeason()) {
                if (s.getSeason_number() == season) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Performs the same lookup as findSeason; canStartVideo calls this one.
     */
    public static Season findSeasonByNumber(Show show, int season) {
        if (null != show.getSeason()) {
            for (Season s : show.getSeason()) {
                if (s.getSeason_number() == season) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Fills the two output lists with every distinct source and add-on used by any episode,
     * deduplicating by id against what the lists already hold. Sources are resolved through
     * SourcesStorageHolder. An id it cannot resolve is recorded to Crashlytics and left out, so
     * sources can end up shorter than the number of distinct ids.
     */
    public static void collectSources(Show show, ArrayList<com.welvibex.android.model.configuration.Source> sources, ArrayList<ObjectWithId> addOns) {
        if (null == show.getSeason()) {
            return;
        }
        for (Season s : show.getSeason()) {
            for (EpisodeShow e : s.getEpisode()) {
                for (Source src : e.getSource()) {
                    // The episode's add-on object is added as it is, without a storage lookup.
                    if (null != src.add_on) {
                        boolean contains = false;
                        for (ObjectWithId addOn : addOns) {
                            if (addOn.getId() == src.add_on.getId()) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            addOns.add(src.add_on);
                        }
                    }
                    boolean contains = false;
                    for (com.welvibex.android.model.configuration.Source s2 : sources) {
                        if (s2.getId() == src.getId()) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        try {
                            sources.add(SourcesStorageHolder.INSTANCE.getSourceById(src.getId()));
                        } catch (Exception ex) {
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new instance of this fragment for the given show id.
     *
     * @param showId     the show served from this fragment.
     * @param season     the season to display; or {@code null} to display the default season.
     * @param sourceName the source name used to filter episodes.
     */
    public static ShowDetailFragment newInstance(long showId, Integer season, String sourceName) {
        // The show name is left null here; onCreateView and the data events fill it in from the
        // loaded Show.
        Bundle args = new Bundle();
        args.putLong("showId", showId);
        args.putString("showName", null);
        args.putString("source", sourceName);
        args.putBoolean("KEY_CHECK_LAST_FAVORITE", false);
        // current_season is written only for a non-null season, so onCreate's containsKey check
        // leaves currentSeason null in the default case.
        if (null != season) {
            args.putInt("current_season", season);
        }
        ShowDetailFragment f3 = new ShowDetailFragment();
        f3.setArguments(args);
        return f3;
    }


    /**
     * Returns a new instance of this fragment that opens the given episode.
     *
     * @param parentShowName the name of the show.
     * @param showId         the show served from this fragment.
     * @param season         the season of the episode.
     * @param episodeId      id of the episode to open
     */
    public static ShowDetailFragment newInstance(String parentShowName,
                                                 long showId, int season, long episodeId) {
        Bundle args = new Bundle();
        args.putLong("showId", showId);
        args.putString("showName", parentShowName);
        args.putLong("episodeId", episodeId);
        args.putInt("episodeSeason", season);
        args.putBoolean("openEpisode", true);
        // With ALL_SOURCES as the source value, loadShowData pushes that value into the source
        // filter when it first resolves sourceName.
        args.putString("source", "ALL_SOURCES");
        args.putBoolean("KEY_CHECK_LAST_FAVORITE", false);

        ShowDetailFragment f3 = new ShowDetailFragment();
        f3.setArguments(args);
        return f3;
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        Bundle args = requireArguments2();
        showId = args.getLong("showId", 0);
        showName = args.getString("showName");
        checkLastFavorite = args.getBoolean("KEY_CHECK_LAST_FAVORITE");


        // The one-shot values (season, source, episode to open, default ad height) come from the
        // arguments only on a fresh start. A restored instance takes its values from savedState
        // here and from the same Bundle in setupViews.
        if (null == savedState) {
            if (args.containsKey("current_season")) {
                currentSeason = args.getInt("current_season");
            }
            sourceName = args.getString("source");
            openEpisodeId = args.getLong("episodeId", -1);
            openEpisodeSeason = args.getInt("episodeSeason", -1);
            openEpisode = args.getBoolean("openEpisode", false);
            // adHeight defaults to 66 dp converted with the display density; for example, density
            // 3.0 gives 198 px. The static defaultAdHeight is computed once and shared, so after
            // onAdHeightChanged, later instances start from the last reported height.
            if (0 == adHeight) {
                Context ctx = requireContext();
                if (0 == defaultAdHeight) {
                    defaultAdHeight = (int) (ctx.getResources().getDisplayMetrics().density * 66.0F);
                }
                adHeight = defaultAdHeight;
            }
        } else {
            showName = savedState.getString("showName");
            sourceName = savedState.getString("source");
            showDataTimestamp = savedState.getLong("show_data_timestamp");
            adHeight = savedState.getInt("ad_height");

            // Rebuilds relatedSectionPositions from the indexed keys that onSaveInstanceState
            // wrote. For each i from 0 to related_sections_no - 1, it reads the section's adapter
            // position, its inner scroll position and its offset.
            for (int i = 0, no = savedState.getInt("related_sections_no"); i < no; ++i) {
                String suffix = String.valueOf(i);
                int section = savedState.getInt("related_section_idx" + suffix);
                int position = savedState.getInt("related_section_pos" + suffix);
                int offset = savedState.getInt("related_section_ofs" + suffix);
                relatedSectionPositions.put(section, new IntPair(position, offset));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // loadPending is true only between onInflate and real view creation. It lets onLoadStart
        // and RelatedShowsLoadFailedEvent run before the fragment is attached.
        loadPending = false;
        MainActivity activity = getMainActivity();
        // binding is already set when onInflate built the views ahead of time. onDestroyView
        // clears it, so setupViews runs once per view lifetime.
        if (null == binding) {
            binding = n0_2.l(inflater);
            detailBinding = v3_2.j(inflater, activity.binding.bottomOverlayContainer);
            setupViews(activity, inflater, savedInstanceState);
        }
        // Records whether the episode coach mark was already seen. The CoachMarkDismissed handler
        // calls showCoachMark only while this is false.
        coachMarkShown = LocalPrefsHolder.instance.getPrefBoolean("coach_episode");
        com.bumptech.glide.e_2.P(activity, activity.getRootContainer(), getAdView(), backdrop.moviePoster, adHeight);

        // loadShowData returns null until DataManager is loaded or when no matching cache entry
        // exists. In that case the else branch resets the saved layout state so the screen starts
        // fresh.
        ShowCacheEntry cachedShowData = loadShowData(activity);
        if (null != cachedShowData) {
            if (0 < cachedShowData.version) {
                adHeight = cachedShowData.version;
            }

            Show show = cachedShowData.show;
            showName = show.getName();
            if (null != savedInstanceState) {
                // Handle arguments only once, so that recreation of the fragment does not repeat the action.
                openEpisode = false;
            }

            // With no current season, the bottom overlay starts hidden. Otherwise the cached data
            // is bound right away, except when an episode must be opened that the cache does not
            // contain.
            if (null == findSeason(show, show.getCurrentSeasonNumber())) {
                bottomOverlayOffset = 0;
            } else if (!openEpisode || hasEpisode(show, openEpisodeId)) {
                seasonsReady = true;
                if (DataManager.getInstance().isLoaded((Object) this instanceof TopPicksFragment, true)) {
                    bindSeasonData(activity, cachedShowData);
                }
            }
        } else {
            relatedSectionPositions.clear();

            bottomOverlayOffset = 0;
            toolbarPosition = 0;
            toolbarBackgroundColor = 0;
            toolbarTextColor = 0;
            statusBarColor = 0;
        }

        applyToolbarColors(activity);
        // Before DataManager is loaded, the list shows its loading state without the footer.
        if (!DataManager.getInstance().isLoaded((Object) this instanceof TopPicksFragment, true)) {
            updateViewState(activity, true);
            adapter.setFooterEnabled(false);
        }
        // A title text color of 0 is fully transparent.
        toolbar.setTitleTextColor(0);
        if (null != showName) {
            toolbar.setTitle(showName);
        } else {
            toolbar.setTitle("");
        }

        // Reacts to layout changes of the list.
        ((SizeAwareRecyclerView) binding.b).addOnLayoutChangeListener(new LayoutChangeListener(this, activity, 2));
        return binding.k();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMainActivity().addMenuProvider(this, getViewLifecycleOwner());
    }

    /**
     * Builds every view-level object: restored Bundle values, toolbar dimensions, the header,
     * click listeners, the backdrop, the sub-poster image and the adapter. It runs once per
     * binding, from onInflate or from onCreateView, so later calls reuse the adapter created here.
     */
    public final void setupViews(MainActivity activity, LayoutInflater inflater, Bundle savedInstanceState) {
        setupAdLayout(binding.k(), activity, inflater, savedInstanceState);

        // These keys mirror the ones written by onSaveInstanceState. Each read has a default, so a
        // missing key restores the fresh-start value.
        if (null != savedInstanceState) {
            toolbarPosition = savedInstanceState.getInt("toolbar_position", 0);
            toolbarBackgroundColor = savedInstanceState.getInt("toolbar_brg_color", 0);
            toolbarTextColor = savedInstanceState.getInt("toolbar_txt_color", 0);
            statusBarColor = savedInstanceState.getInt("status_bar_bkg_color", 0);
            bottomOverlayOffset = savedInstanceState.getInt("bottom_overlay_offset", 0);

            if (savedInstanceState.getBoolean("watched_overridden")) {
                watchedOverride = savedInstanceState.getBoolean("overridden_value");
                watchedOverrideEpisodeId = savedInstanceState.getLong("overridden_episode_id");
            }

            showDataTimestamp = savedInstanceState.getLong("show_data_timestamp");
            filterChanged = savedInstanceState.getBoolean("filter_change");

            // The poster transition is rebuilt only if one was saved, and bw_data_timestamp stays
            // null when it was absent.
            if (savedInstanceState.getBoolean("poster_bw_avail", false)) {
                Long dataTimestamp = savedInstanceState.containsKey("bw_data_timestamp") ? Long.valueOf(savedInstanceState.getLong("bw_data_timestamp")) : null;
                posterTransition = new PosterTransitionData(
                        new RectF(savedInstanceState.getFloat("poster_bw_left"),
                                savedInstanceState.getFloat("poster_bw_top"),
                                savedInstanceState.getFloat("poster_bw_right"),
                                savedInstanceState.getFloat("poster_bw_bottom")),
                        savedInstanceState.getInt("poster_bw_toolbar"),
                        savedInstanceState.getInt("bw_orientation", 0),
                        dataTimestamp,
                        (Point) savedInstanceState.getParcelable("bw_content_offset"));
            }
            // Restored open-episode values replace the ones onCreate read from the arguments.
            // onSaveInstanceState writes openEpisodeSeason only when currentSeason is set, so
            // otherwise the default -1 is read back.
            openEpisode = savedInstanceState.getBoolean("openEpisode", false);
            openEpisodeId = savedInstanceState.getLong("openEpisodeId", -1);
            openEpisodeSeason = savedInstanceState.getInt("openEpisodeSeason", -1);
        }

        toolbar = activity.getToolbar();
        subposterMargin = activity.getResources().getDimensionPixelSize(R.dimen.subposter_margin);
        toolbarHeight = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        filterOverlayHeight = activity.getResources().getDimensionPixelSize(R.dimen.filter_overlay_height);

        // The loading layout gets the poster shading color and becomes header, with the toolbar
        // height as its base margin.
        RelativeLayout parent = (RelativeLayout) ((com.google.android.gms.iid.i_2) binding.d_2).c;
        parent.setBackgroundColor(ContextCompat.getColor(activity, R.color.poster_shading_bottom));
        header = parent;
        headerTopMargin = toolbarHeight;

        ((RobotoTextView) detailBinding.d_2).setOnClickListener(new com.google.android.material.snackbar.a_2(12, this, activity));
        detailBinding.g().setOnTouchListener(new ConsumeTouchListener(4));

        // backdrop may already exist when onPrepareLayout inflated it first.
        if (null == backdrop) {
            backdrop = BackdropBinding.bind(inflater.inflate(R.layout.backdrop_combined,
                    (SizeAwareRecyclerView) binding.b, false));
            backdrop.backdrop.setupView(backdrop);
        }
        ((SizeAwareRecyclerView) binding.b).addOnScrollListener(new ShowDetailScrollListener(this));

        // The ShowDetailClickListener kinds 0 to 4 are all built with this fragment. The favorite,
        // poster and season listeners are kept in fields, which onDestroyView nulls.
        favoriteClickListener = new ShowDetailClickListener(this, 0);
        backdrop.backdrop.setOnFavoritesClickListener(favoriteClickListener);
        backdrop.backdrop.setOnInfoClickListener(new ShowDetailClickListener(this, 1));
        backdrop.backdrop.setOnOverflowClickListener(new ShowDetailClickListener(this, 2));

        posterClickListener = new ShowDetailClickListener(this, 3);
        seasonClickListener = new ShowDetailClickListener(this, 4);

        backdrop.moviePoster.setFeatured(true);

        int subPosterWidth = activity.getResources().getDimensionPixelSize(R.dimen.subposter_width);
        // A drawable handed over by setPosterDrawable saves a second load only when it is a
        // poster. Any other kind falls back to loading the TV poster for showId into the
        // sub-poster, with resourceId set to poster_tv_2x.
        if (null != posterDrawable && ImageKind.poster == posterType) {
            // Use the existing image.
            backdrop.subPoster.setImageDrawable(posterDrawable);
        } else {
            ImageLoader loader = new ImageLoader();
            ImageRequestState request = loader.state;
            request.videoType = Video.VideoType.tv;
            request.imageType = ImageType.poster;
            loader.setRequestIds(showId, -1L);
            request.defaultWidth = subPosterWidth;
            loader.imageView = backdrop.subPoster;
            loader.resourceId = R.drawable.poster_tv_2x;
            loader.load();
        }
        // Cleared so that a handed-over drawable serves one view creation only.
        posterDrawable = null;

        sectionListener = new EpisodeExpandListener(this);
        ArrayList<Object> items = new ArrayList<>();
        // The adapter starts with an empty list. The shared backdropEntry is added as item 0 and
        // announced with notifyItemInserted before the list view receives the adapter.
        adapter = new ShowDetailAdapter(activity, showId, backdrop.backdrop,
                items,
                this,
                sectionListener,
                posterClickListener,
                seasonClickListener,
                actionHandler,
                favoriteClickListener,
                scrollListener,
                new ShowDetailCallback(this));
        ArrayList adapterItems = adapter.items;
        int size = adapterItems.size();
        adapterItems.add(backdropEntry);
        adapter.notifyItemInserted(size);
        adapter.updateFooter();
        adapter.selectionListener = new ShowDetailCallback(this);
        ((SizeAwareRecyclerView) binding.b).setItemAnimator(null);
        ((SizeAwareRecyclerView) binding.b).setAdapter(adapter);

        // A non-zero saved first position or offset moves restorePhase to 2, which makes
        // applyTopInset schedule a backdrop layout.
        if (null != savedInstanceState) {
            restoredFirstVisible = savedInstanceState.getInt("first_visible", 0);
            restoredFirstOffset = savedInstanceState.getInt("first_offset", 0);
            if (0 != restoredFirstVisible || 0 != restoredFirstOffset) {
                restorePhase = 2;
            }

            // The saved current_season overrides the value from onCreate's arguments only when the
            // state flags it as set.
            if (savedInstanceState.getBoolean("current_season_set", false)) {
                currentSeason = savedInstanceState.getInt("current_season");
            }
        }
    }

    /**
     * Builds the view tree before the fragment is attached. loadPending lets onLoadStart and
     * RelatedShowsLoadFailedEvent act in the meantime, toolbar state starts from fixed values, and
     * setupViews runs without saved state.
     */
    @Override
    public final void onInflate(MainActivity act, LayoutInflater inflater) {
        showId = requireArguments2().getLong("showId", 0);
        loadPending = true;
        binding = n0_2.l(inflater);
        detailBinding = v3_2.j(inflater, act.binding.bottomOverlayContainer);

        toolbarPosition = 0;
        toolbarBackgroundColor = 0;
        toolbarTextColor = 0;
        statusBarColor = 76;

        computeLayoutOffsets(act);
        setupViews(act, inflater, null);
    }

    @Override
    public final void onPrepareLayout(MainActivity activity, LayoutInflater inflater) {
        // The layout manager is set up only while backdrop is still null. A layout manager already
        // on the list is reused rather than replaced.
        if (null == backdrop) {
            if (null == ((SizeAwareRecyclerView) binding.b).getLayoutManager()) {
                layoutManager = new SmoothLinearLayoutManager(activity);
                ((SizeAwareRecyclerView) binding.b).setLayoutManager(layoutManager);
            } else {
                layoutManager = (SmoothLinearLayoutManager) ((SizeAwareRecyclerView) binding.b).getLayoutManager();
            }
            if (null == backdrop) {
                backdrop = BackdropBinding.bind(inflater.inflate(R.layout.backdrop_combined,
                        (SizeAwareRecyclerView) binding.b, false));
                backdrop.backdrop.setupView(backdrop);
            }
        }
        RelativeLayout adContainer = backdrop.overlayAd;
        adSlots.put(2, new AdContainer(adContainer));
    }

    @Override
    public final void resetBrowse(MainActivity activity) {
        super.resetBrowse(activity);

        // Clear showDataTimestamp to force loading updated show data.
        showDataTimestamp = 0;
        // Clear cache.
        InstanceIdHolder.instance.t(showId);

        // Clear UI data.
        ArrayList<Object> items = new ArrayList<>();
        // The list is reduced to the backdrop row and the adapter's show is cleared before
        // onLoadStart, so no stale episodes stay visible while the data reloads.
        items.add(backdropEntry);
        adapter.setItems(items, null);
        updateViewState(activity, true);
        adapter.show = null;
        onLoadStart(activity);
    }

    @Override
    public final void onDestroyView() {
        layoutManager = null;
        if (null != backdrop) {
            backdrop.moviePoster.setImageDrawable(null);
            backdrop.subPoster.setImageDrawable(null);
            backdrop = null;
        }
        favoriteClickListener = null;
        sectionListener = null;
        posterClickListener = null;
        seasonClickListener = null;

        toolbar = null;

        if (null != adapter) {
            // saveRelatedSections must run before items and sectionStates are cleared, because it
            // copies the scroll state out of adapter.sectionStates.
            saveRelatedSections();
            adapter.show = null;
            ArrayList items = adapter.items;
            int size = items.size();
            // Removal is announced only for a non-empty list. size is taken before clear, so
            // notifyItemRangeRemoved covers all former rows.
            if (items.size() > 0) {
                items.clear();
                adapter.sectionStates.clear();
                adapter.notifyItemRangeRemoved(0, size);
            }
            adapter.updateFooter();
            adapter = null;
        }
        ((SizeAwareRecyclerView) binding.b).setAdapter(null);

        sourceFilter = null;
        expandedEpisode = null;
        posterDrawable = null;

        // binding and detailBinding are nulled after super.onDestroyView, so a later onCreateView
        // inflates fresh ones and runs setupViews again.
        super.onDestroyView();
        binding = null;
        detailBinding = null;
    }

    /**
     * Shows the bottom overlay when hasVisibleSources allows it, and removes it otherwise. The
     * label is built from the filter mode: mode 2 and mode 1 append their string resources, the
     * isBingeOnDefaultSources case appends its fixed text, and any other mode appends the filter's
     * own selection description.
     */
    public final void updateFilterOverlay(MainActivity activity) {
        ShowSourceFilter filter = getSourceFilter(activity);
        int mode = filter.mode;
        boolean bingeOn = isBingeOnDefaultSources(filter);
        if (hasVisibleSources(activity)) {
            String p = getString(R.string.show_filter_overlay);
            String overlayText = 2 == mode ? p + " " + getString(R.string.filter_free_apps) :
                    1 == mode ? p + " " + getString(R.string.filter_my_apps) :
                            bingeOn ? p + " Binge On" : p + " " + filter.describeSelection();
            ((TextView) detailBinding.c).setText(overlayText);

            // The overlay is added only once. scrollBackdropBy with delta 0 then reapplies
            // bottomOverlayOffset, clamped to the overlay's measured height.
            if (!activity.hasBottomOverlay()) {
                activity.showBottomOverlay(
                        detailBinding.g(),
                        false,
                        ShowDetailFragment.this);
                scrollBackdropBy(activity, 0);
            }
        } else if (activity.hasBottomOverlay()) {
            activity.removeBottomOverlay(this);
        }
    }

    @Override
    public final boolean isMainScreen() {
        return false;
    }

    @Override
    public final boolean isAutoScroll() {
        return true;
    }

    @Override
    public final int getToolbarOffset(MainActivity activity) {
        return 0;
    }

    /**
     * Sums the vertical space above the season list: the poster span for the drawer's size,
     * cb_bb_height, cb_poster_bottom_space, two dividers, the ad height and the season header. For
     * example, span 600, 56, 16, dividers of 1 each, ad 132 and header 48 give 854.
     */
    @Override
    public final int computeDrawerOffset(MainActivity activity, DrawerLayout drawerLayout) {
        Resources res = activity.getResources();
        return PosterView.computeSpan(drawerLayout.getWidth(), drawerLayout.getHeight())
                + res.getDimensionPixelSize(R.dimen.cb_bb_height)
                + res.getDimensionPixelSize(R.dimen.cb_poster_bottom_space)
                + res.getDimensionPixelSize(R.dimen.divider_height) * 2
                + adHeight
                + res.getDimensionPixelSize(R.dimen.season_header_height);
    }

    /**
     * Stores the watched-dialog episode in the given Bundle. The next-episode keys are written
     * only when hasNextEpisode is true, which matches restoreState reading them under the same
     * condition.
     */
    @Override
    public final void saveState(Bundle state) {
        state.putString("showName", dialogShowName);
        state.putLong("episodeId", episodeId);
        state.putInt("episodeSeason", episodeSeason);
        state.putString("episodeName", episodeName);
        state.putInt("episodeAdapterPosition", episodeAdapterPosition);
        state.putBoolean("next_episode_available", hasNextEpisode);
        if (hasNextEpisode) {
            state.putString("next_episode_name", nextEpisodeName);
            state.putLong("next_episode_id", nextEpisodeId);
            state.putInt("next_episode_season", nextEpisodeSeason);
            state.putBoolean("next_episode_filter_reset", nextEpisodeFilterReset);
        }
    }

    @Override
    public final void restoreState(Bundle savedInstance) {
        dialogShowName = savedInstance.getString("showName");
        episodeId = savedInstance.getLong("episodeId");
        episodeName = savedInstance.getString("episodeName");
        episodeSeason = savedInstance.getInt("episodeSeason");
        episodeAdapterPosition = savedInstance.getInt("episodeAdapterPosition");
        hasNextEpisode = savedInstance.getBoolean("next_episode_available");
        if (hasNextEpisode) {
            nextEpisodeName = savedInstance.getString("next_episode_name");
            nextEpisodeId = savedInstance.getLong("next_episode_id");
            nextEpisodeSeason = savedInstance.getInt("next_episode_season");
            nextEpisodeFilterReset = savedInstance.getBoolean("next_episode_filter_reset");
        }
    }

    /**
     * Decides on attach whether to load or to bind from the cache. It applies the same 66 dp
     * default as onCreate when adHeight is still 0.
     */
    @Override
    public final void attach2(MainActivity activity) {
        super.attach2(activity);

        if (0 == adHeight) {
            // Default ad height based on the screen density.
            if (0 == defaultAdHeight) {
                defaultAdHeight = (int) (activity.getResources().getDisplayMetrics().density * 66.0F);
            }
            adHeight = defaultAdHeight;
        }

        ShowCacheEntry cachedShowData = loadShowData(activity);
        List<Season> seasons = null;
        if (null != cachedShowData) {
            seasons = cachedShowData.show.getSeason();
        }

        // Loading starts when the cache is not usable: there is no entry, no season list, an empty
        // list although total_seasons is positive, or no related sections. A show with zero total
        // seasons and an empty list still counts as usable.
        if (null == cachedShowData || null == seasons
                || (0 == seasons.size() && 0 < cachedShowData.show.getTotal_seasons()) || null == cachedShowData.sections) {
            onLoadStart(activity);
        } else {
            if (0 < cachedShowData.version) {
                adHeight = cachedShowData.version;
            }

            Show show = cachedShowData.show;
            // The data is also fetched again when the episode to open is missing or when no season
            // has the current season number.
            if (openEpisode && !hasEpisode(show, openEpisodeId)) {
                onLoadStart(activity);
            } else if (null == getCurrentSeason(show)) {
                onLoadStart(activity);
            } else {
                if (0 == adHeight) {
                    adHeight = cachedShowData.version;
                }
                // When both logo flags are already true, the logo check in bindSeasonData is
                // skipped and the list is rebuilt directly.
                if (sourcesLoaded && addOnsLoaded) {
                    bindEpisodes(activity, cachedShowData);
                } else {
                    bindSeasonData(activity, cachedShowData);
                }
            }
        }
    }

    @Override
    public final boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    public final PosterTransitionData getPosterTransition() {
        // The transition is withheld only when checkLastFavorite is set and the history shows
        // neither a watched item nor a favorite movie.
        if (!checkLastFavorite || HistoryLogger.instance.hasWatched() || EventFlags.INSTANCE.hasFavoriteMovies()) {
            return posterTransition;
        } else {
            return null;
        }
    }

    @Override
    public final void setPosterTransition(PosterTransitionData posterTransition) {
        this.posterTransition = posterTransition;
    }

    @Override
    public final int getItemCount() {
        if (null == adapter) {
            return 0;
        }
        int count = adapter.getItemCount();
        // Two rows are excluded from the count. With 5 adapter rows the result is 3, and 2 or
        // fewer rows give 0.
        return count <= 2 ? 0 : count - 2;
    }

    @Override
    public final void computePosterBounds(MainActivity activity, Rect out) {
        // The sub-poster rectangle follows the first list row. Its bottom sits the poster span
        // plus cb_bb_height below that row's top, and its top is subposter_height above the
        // bottom.
        int top;
        View view = ((SizeAwareRecyclerView) binding.b).getChildAt(0);
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // Once the list has scrolled past row 0, top moves to minus twice the list height, which
        // places the rectangle far above the screen.
        if (null != view && 0 >= firstVisiblePosition) {
            top = view.getTop();
        } else {
            // Outside the view to ensure sub-poster is not drawn.
            top = -((SizeAwareRecyclerView) binding.b).getHeight() * 2;
        }

        Resources resources = activity.getResources();
        int start = (int) resources.getDimension(R.dimen.subposter_margin);
        List<Rect> exclusionRects = activity.systemGestureRects;
        // Each gesture-exclusion rect that reaches below the top inset and covers the current
        // start moves start to the rect's right edge plus the margin. For example, margin 16 and a
        // rect from 0 to 40 give start 56. Rects are checked in list order, so one shift can bring
        // a later rect into range.
        if (null != exclusionRects) {
            int margin = start;
            for (Rect rc : exclusionRects) {
                if (rc.bottom > activity.getInsetTop() && rc.left <= start && rc.right >= start) {
                    start = rc.right + margin;
                }
            }
        }
        out.left = start;
        out.right = resources.getDimensionPixelSize(R.dimen.subposter_width) + start;
        out.bottom = PosterView.computeSpan(activity.getRootContainer().getWidth(), activity.getRootContainer().getHeight())
                + (int) resources.getDimension(R.dimen.cb_bb_height) + top;
        out.top = out.bottom - resources.getDimensionPixelSize(R.dimen.subposter_height);
    }

    @Override
    public final void onLoadStart(MainActivity activity) {
        // Besides an attached fragment, a view prebuilt by onInflate (loadPending) may also start
        // loading.
        if (!isAttachedAndActive() && !loadPending) {
            return;
        }

        boolean topPicks = (Object) this instanceof TopPicksFragment;
        if (!DataManager.getInstance().isLoaded(topPicks, false)) {
            AnalyticsTracker.logMessage("DataManager is not loaded: " + DataManager.getInstance().describeState());
        }

        SourceFilter filter = getSourceFilter(activity);
        // Without a source filter no query can be built, so the list leaves the loading state and
        // shows no footer.
        if (null == filter) {
            AnalyticsTracker.logMessage("currentSourceFiler is null, DM is loaded: "
                    + DataManager.getInstance().isLoaded(topPicks, false)
                    + ", " + DataManager.getInstance().describeState());

            updateViewState(activity, false);
            adapter.setFooterEnabled(false);
        } else {
            String sourceQuery = filter.toQueryValue();
            ShowCacheEntry data = loadShowData(activity);

            // When opening an episode, its season is selected first. Cached data is bound without
            // a new load only if that season is completely loaded or already holds the episode.
            if (null == data || openEpisode) {
                if (openEpisode && 0 <= openEpisodeSeason) {
                    setSeason(null == data ? null : data.show, openEpisodeSeason);
                    if (null != data) {
                        Show show = data.show;
                        Season season = getCurrentSeason(show);
                        if (null != season && (season.isCompletelyLoaded() || null != findEpisode(show, openEpisodeId))) {
                            bindSeasonData(activity, data);
                            return;
                        }
                    }
                }
            } else {
                // Display current season data while loading the rest.
                Show show = data.show;
                setSeason(show, show.getCurrentSeasonNumber());
                Season season = getCurrentSeason(show);
                // The cached current season is bound only if it has episodes and is completely
                // loaded. Otherwise the load below still runs.
                if (null != season && !season.getEpisode().isEmpty() && season.isCompletelyLoaded()) {
                    bindSeasonData(activity, data);
                    return;
                }
            }
            // The load request carries the selected season, the filter's query value, the ad
            // height and this fragment's tag.
            ShowLoaderHolder.instance.startLoad(showId, currentSeason, sourceQuery, adHeight, getTag());
            // While loading, the loading state is shown only if there are no current-season
            // episodes to display. Otherwise those episodes stay visible with the footer enabled.
            if (null == data) {
                updateViewState(activity, true);
                adapter.setFooterEnabled(false);
            } else {
                Season current = getCurrentSeason(data.show);
                if (null == current || current.getEpisode().isEmpty()) {
                    updateViewState(activity, true);
                    adapter.setFooterEnabled(false);
                } else {
                    updateViewState(activity, false);
                    adapter.setFooterEnabled(true);
                }
            }
        }
    }

    @Override
    public final void onLoadFinish(MainActivity activity) {
    }

    @Override
    public final boolean isReadyToShow(MainActivity activity) {
        return sourcesLoaded && addOnsLoaded;
    }

    @Override
    public final Drawable getBackdropDrawable() {
        return backdrop.subPoster.getDrawable();
    }

    @Override
    public final void setPosterDrawable(Drawable drawable, ImageKind type) {
        posterDrawable = drawable;
        posterType = type;
    }

    @Override
    public final void hidePoster() {
        backdrop.subPoster.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void applyTopInset(MainActivity activity, Insets insets, ViewGroup targetView) {
        // While a scroll restore or an episode open is pending, each inset change reschedules the
        // backdrop layout.
        if (1 != restorePhase) {
            scheduleBackdropLayout();
        }

        ViewGroup.MarginLayoutParams hdr = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
        // The margin is the status inset plus the toolbar height; for example, 24 + 56 = 80.
        // setLayoutParams is called only when the value changes, which avoids a relayout on every
        // inset dispatch.
        int topMargin = insets.top + headerTopMargin;
        if (hdr.topMargin != topMargin) {
            hdr.topMargin = topMargin;
            header.setLayoutParams(hdr);
        }
    }

    /**
     * Posts at most one ShowDetailRunnable carrying the current system insets. It posts only once
     * insets are known and the list has a non-zero size.
     */
    public final void scheduleBackdropLayout() {
        Insets insets = getMainActivity().systemInsets;

        if (null == insets) {
            return;
        }

        if (0 == ((SizeAwareRecyclerView) binding.b).getWidth() || 0 == ((SizeAwareRecyclerView) binding.b).getHeight()) {
            return;
        }

        if (null != pendingInsetsTask) {
            // Invoke only once while a task is pending.
            return;
        }

        pendingInsetsTask = new ShowDetailRunnable(1, this, insets);
        Application.instance.post(pendingInsetsTask);
    }

    @Override
    public final Point getContentOffset(Insets insets, List<Rect> systemGestureRects) {
        // The x offset is the largest right edge among gesture rects that extend below the top
        // inset and start left of toolbar_height. For example, rects ending at 30 and 48 give
        // Point(48, 0). y is always 0.
        int startInset = 0;
        if (null != systemGestureRects) {
            int width = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
            for (Rect rc : (List<Rect>) systemGestureRects) {
                if (rc.bottom > insets.top) {
                    if (rc.left < width) {
                        startInset = Math.max(startInset, rc.right);
                    }
                }
            }
        }

        return new Point(startInset, 0);
    }

    @Override
    public final void adjustOverlayMargins(MainActivity activity, List systemGestureRects, ViewGroup contentView, View bottomOverlay) {
        // Without exclusion rects, all extra padding is removed. Rows are re-bound only when a
        // padding value actually changes.
        if (null == systemGestureRects) {
            if (0 != adapter.paddingStart || 0 != adapter.paddingEnd) {
                adapter.paddingStart = 0;
                adapter.paddingEnd = 0;
                adapter.notifyItemRangeChanged(0, adapter.items.size());
            }
            backdrop.rootView.applyMargins(subposterMargin, subposterMargin);
            if (activity.hasBottomOverlay()) {
                View root = detailBinding.g();
                if (0 != root.getPaddingLeft() || 0 != root.getPaddingRight()) {
                    root.setPadding(0, root.getPaddingTop(), 0, root.getPaddingBottom());
                }
            }
        } else {
            View content = activity.getRootContainer();

            // Rects below the top inset that lie within toolbarHeight of the right edge widen xr
            // to their distance from that edge. Rects within toolbarHeight of the left edge widen
            // xl to their right edge. For example, width 1080, toolbarHeight 150 and a rect from
            // 1000 to 1080 give xr 80. A rect near both edges counts only as a right rect.
            int xl = 0;
            int xr = 0;
            for (Rect rc : (List<Rect>) systemGestureRects) {
                if (rc.bottom > activity.getInsetTop()) {
                    if (rc.right >= content.getWidth() - toolbarHeight) {
                        xr = Math.max(xr, content.getWidth() - rc.left);
                    } else if (rc.left <= toolbarHeight) {
                        xl = Math.max(xl, rc.right);
                    }
                }
            }

            if (adapter.paddingStart != xl || adapter.paddingEnd != xr) {
                adapter.paddingStart = xl;
                adapter.paddingEnd = xr;
                adapter.notifyItemRangeChanged(0, adapter.items.size());
            }

            // The backdrop keeps its subposterMargin on each side, on top of the gesture padding.
            backdrop.rootView.applyMargins(subposterMargin + xl, subposterMargin + xr);

            if (activity.hasBottomOverlay()) {
                // For the bottom overlay, only rects reaching into the bottom filterOverlayHeight
                // band count, using the same left and right rule.
                int yl = 0;
                int yr = 0;

                for (Rect rc : (List<Rect>) systemGestureRects) {
                    if (rc.bottom > content.getHeight() - filterOverlayHeight) {
                        if (rc.right >= content.getWidth() - toolbarHeight) {
                            yr = Math.max(yr, content.getWidth() - rc.left);
                        } else if (rc.left <= toolbarHeight) {
                            yl = Math.max(yl, rc.right);
                        }
                    }
                }

                View root = detailBinding.g();
                if (root.getPaddingLeft() != yl || root.getPaddingRight() != yr) {
                    int topPadding = root.getPaddingTop();
                    int bottomPadding = root.getPaddingBottom();
                    root.setPadding(yl, topPadding, yr, bottomPadding);
                }
            }
        }
    }

    /**
     * Pushes a ShowInfoFragment onto the activity's stack, with this show's showId and showName as
     * its arguments.
     */
    public final void openSeasonList(MainActivity activity) {
        Bundle args = new Bundle();
        args.putLong("showId", showId);
        args.putString("showName", showName);
        Fragment f3 = new ShowInfoFragment();
        f3.setArguments(args);
        activity.pushFragment(f3);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reports the screen view under "TV Show Detail" each time the fragment starts.
        AnalyticsTracker.sendScreenView("TV Show Detail", null);
    }

    @Override
    public final void onStop() {
        // A failure shown on screen is cleared on stop, and the toolbar and status colors are
        // reset to 0 with it.
        if (null != failure) {
            setFailure(null);
            toolbarBackgroundColor = 0;
            toolbarTextColor = 0;
            statusBarColor = 0;
        }
        // The options popup, if any, is dismissed before super.onStop runs.
        if (null != actionDelegate) {
            actionDelegate.dismiss();
        }
        super.onStop();
    }

    @Override
    public final boolean usesMainProgress() {
        return true;
    }

    @Override
    public final Object getContent() {
        return binding;
    }

    @Override
    public final void refreshAd() {
        long id = showId;
        // Requests ads keyed by the show id, passed both as a long and as a string.
        requestAds(id, "show", String.valueOf(id), "show");
    }

    @Override
    public final void onAdHeightChanged(int height) {
        // The new height goes to every place that keeps it: this instance, the static default for
        // later instances, the loader's ShowState.sortOrder for this show, and the cached entry's
        // version. The cached entry is stored back only when its version differs.
        adHeight = height;
        defaultAdHeight = height;
        LongSparseArray states = ShowLoaderHolder.instance.showStates;
        if (null != states) {
            ShowState state = (ShowState) states.get(showId);
            if (null != state) {
                state.sortOrder = height;
            }
        }
        com.google.android.gms.iid.i_2 cache = InstanceIdHolder.instance;
        ShowCacheEntry data = cache.e(showId, 0L, null);
        if (null != data && data.version != height) {
            data.version = height;
            cache.g().store(data);
        }
    }

    @Override
    public final int getScreenId() {
        return 45;
    }

    @Override
    public final String getDeepLink(MainActivity activity) {
        SourceFilter filter = getSourceFilter(activity);
        HashMap<String, String> params;
        // Parameters are null when there is neither a season nor a filter. For example, season 3
        // with a filter gives season=3 and source set to the filter's query value.
        if (null == currentSeason && null == filter) {
            params = null;
        } else {
            params = new HashMap<>();
            Integer season = currentSeason;
            if (null != season) {
                params.put("season", String.valueOf(season));
            }
            if (null != filter) {
                params.put("source", filter.toQueryValue());
            }
        }
        return DeepLinks.buildDeepLink(Video.Type.show, showId, params);
    }

    /**
     * Sets the three colors to 0, which is fully transparent, and applies them.
     */
    public final void resetToolbarColors(MainActivity activity) {
        toolbarBackgroundColor = 0;
        toolbarTextColor = 0;
        statusBarColor = 0;
        applyToolbarColors(activity);
    }

    /**
     * Resolves sourceName and syncs it with the source filter, then fetches the entry for showId,
     * showDataTimestamp and sourceName. It also selects the season and copies show-level and
     * season-level watched flags onto the episodes. It returns null before DataManager is loaded
     * or when no entry matches.
     */
    public final ShowCacheEntry loadShowData(MainActivity activity) {
        if (!DataManager.getInstance().isLoaded((Object) this instanceof TopPicksFragment, false)) {
            return null;
        }

        ShowSourceFilter sourceFilter = getSourceFilter(activity);
        // sourceName falls back to the "source" argument and then to the filter's current value.
        // Unless the filter was changed, sourceName is then pushed into the filter.
        if (null == sourceName) {
            sourceName = requireArguments2().getString("source");
            if (null == sourceName) {
                sourceName = sourceFilter.toQueryValue();
                AnalyticsTracker.logMessage("source data is not available");
            }
            if (!filterChanged) {
                sourceFilter.setValue(sourceName);
            }
        } else if (!filterChanged) {
            sourceFilter.setValue(sourceName);
        } else {
            sourceName = sourceFilter.toQueryValue();
            // Source filter changed => force to show data reloading.
            showDataTimestamp = 0;
        }

        ShowCacheEntry data = InstanceIdHolder.instance.e(showId, showDataTimestamp, sourceName);

        // On a miss the timestamp is reset. After a filter change, the season also falls back to
        // the current season of the entry fetched with timestamp 0 and no source, if one is
        // cached.
        if (null == data) {
            showDataTimestamp = 0;

            if (filterChanged) {
                // Revert to default season.
                ShowCacheEntry showData = InstanceIdHolder.instance.e(showId, 0L, null);
                if (null != showData) {
                    setSeason(null, showData.show.getCurrentSeasonNumber());
                }
            }
            filterChanged = false;
            return null;
        }

        showDataTimestamp = data.timestamp;

        // A filter change adopts the entry's own current season. Otherwise the earlier selection
        // wins; with none, the highest season number is used (seasons 1, 4, 2 give 4), and an
        // empty list gives total_seasons.
        if (filterChanged) {
            currentSeason = data.show.getCurrentSeasonNumber();
        } else {
            // Restore previous selection.
            if (null != currentSeason) {
                data.show.setCurrentSeasonNumber(currentSeason);
            } else {
                Season latest = null;
                if (null != data.show.getSeason()) {
                    for (Season season : data.show.getSeason()) {
                        if (null == latest || season.getSeason_number() > latest.getSeason_number()) {
                            latest = season;
                        }
                    }
                }
                if (null != latest) {
                    setSeason(data.show, latest.getSeason_number());
                } else {
                    setSeason(data.show, data.show.getTotal_seasons());
                }
            }
        }

        // A show-level or season-level watched flag marks each episode of that season as watched,
        // unless it already is. Missing flags count as false.
        Boolean globalW = HistoryLogger.instance.getShowFlag(showId);
        if (null == globalW) {
            globalW = false;
        }
        if (null != data.show.getSeason()) {
            for (Season season : data.show.getSeason()) {
                Boolean seasonW = HistoryLogger.instance.getEpisodeState(season.getSeason_number(), showId);
                if (null == seasonW) {
                    seasonW = false;
                }
                for (EpisodeShow episode : season.getEpisode()) {
                    // Expansion is recomputed for every episode: only openEpisodeId is expanded,
                    // and when openEpisodeId is -1 all episodes are collapsed.
                    boolean expand = openEpisodeId >= 0 && episode.getId() == openEpisodeId;
                    episode.setExpanded(expand);
                    if (expand) {
                        expandedEpisode = episode;
                    }
                    Boolean epW = HistoryLogger.instance.getEpisodeFlag(season.getSeason_number(), showId, episode.getId());
                    if (globalW || seasonW) {
                        if (null == epW || !epW) {
                            HistoryLogger.instance.setEpisodeFlag(showId, season.getSeason_number(), episode.getId(), Boolean.TRUE);
                        }
                    }
                }
            }
        }

        filterChanged = false;
        return data;
    }

    /**
     * Returns the entry fetched with timestamp 0 and no source, as a fallback when loadShowData
     * finds nothing. Mismatches in label or timestamp against this fragment's state are only
     * logged, never rejected.
     */
    public final ShowCacheEntry getCachedShowData() {
        if (!DataManager.getInstance().isLoaded((Object) this instanceof TopPicksFragment, false)) {
            AnalyticsTracker.logMessage("DataManager is not loaded: " + DataManager.getInstance().describeState());
        }
        ShowCacheEntry data = InstanceIdHolder.instance.e(showId, 0L, null);
        if (null == data) {
            return null;
        }
        if (null == sourceName) {
            AnalyticsTracker.logMessage("Source data is not initialized");
        } else if (!sourceName.equalsIgnoreCase(data.label)) {
            AnalyticsTracker.logMessage("Cached show data does not match source filter: [" + data.label + "] vs [" + sourceName + "]");
        }
        if (0 == showDataTimestamp) {
            AnalyticsTracker.logMessage("showDataTimestamp is not set");
        } else if (showDataTimestamp != data.timestamp) {
            AnalyticsTracker.logMessage("Cached show data timestamp (" + data.timestamp + ") does not match fragment timestamp (" + showDataTimestamp + ")");
        }
        return data;
    }

    /**
     * Gates bindEpisodes on logo availability. It collects every source and add-on of the show,
     * requests the logos not yet cached, and binds right away only when both sets are cached.
     * Otherwise the list shows the loading state until LogoLoadedEvent and AddOnLoadedEvent set
     * the flags and refreshIfReady binds.
     */
    public final void bindSeasonData(MainActivity activity, ShowCacheEntry data) {
        // A show without a season list has no sources to wait for.
        if (null == data.show.getSeason()) {
            bindEpisodes(activity, data);
            return;
        }

        ArrayList<com.welvibex.android.model.configuration.Source> sources = new ArrayList<>();
        ArrayList<ObjectWithId> addons = new ArrayList<>();

        collectSources(data.show, sources, addons);

        sourcesLoaded = SourceLogoHolder.INSTANCE.areAllCached(0, sources);
        if (!sourcesLoaded) {
            LogoCacheHolder.instance.requestLogos(0, sources);
        }

        addOnsLoaded = SourceAddOnLogoHolder.INSTANCE.areAllCached(0, addons);
        if (!addOnsLoaded) {
            AddOnCacheHolder.instance.requestLogos(0, addons);
        }

        if (sourcesLoaded && addOnsLoaded) {
            // Loading completed.
            bindEpisodes(activity, data);
        } else if (isAttachedAndActive()) {
            // Wait for source / add-on logo data.
            updateViewState(activity, true);
            adapter.setFooterEnabled(false);
        }
    }

    /**
     * Rebuilds the full item list and section states and hands them to the adapter in one setItems
     * call. The order is backdropEntry, the show row, the current season's matching episodes, a
     * placeholder when no episode matched, and then the related sections.
     */
    public final void bindEpisodes(MainActivity activity, ShowCacheEntry data) {
        if (!isAttachedAndActive()) {
            return;
        }
        if (null != failure) {
            setFailure(null);
        }
        updateViewState(activity, false);

        ArrayList<Object> items = new ArrayList<>();
        SparseArray<SectionState> sectionStates = new SparseArray<>();

        adapter.show = data.show;
        items.add(backdropEntry);

        // The ad slot height comes from data.version when it is positive, and from adHeight
        // otherwise.
        if (0 < data.version || 0 < adHeight) {
            ViewGroup.LayoutParams layoutParams = backdrop.overlayAd.getLayoutParams();
            layoutParams.height = (0 < data.version) ? data.version : adHeight;
            backdrop.overlayAd.setLayoutParams(layoutParams);
        }

        Show show = data.show;
        Season season = getCurrentSeason(show);

        adapter.selectedSeasonLabel = showName;
        List<String> genre = show.getGenre();
        // adapter.episodes receives the genre list, with an empty list in place of null.
        adapter.episodes = null == genre ? new ArrayList<>() : genre;
        updateFilterOverlay(activity);

        ArrayList<Object> episodesReady = new ArrayList<>();
        if (null != season) {
            int seasonNumber = season.getSeason_number();
            for (EpisodeShow episode : season.getEpisode()) {
                episode.seasonNumber = seasonNumber;

                // Episodes rejected by the filter are skipped. In filter mode 2, an episode with
                // no sources at all is skipped even if matchesAny accepts it.
                ShowSourceFilter sourceFilter = getSourceFilter(activity);
                if (sourceFilter.matchesAny(episode.getSource())) {
                    if (2 == sourceFilter.mode && episode.getSource().isEmpty()) {
                        continue;
                    }
                    // Adds the show row once, before the first episode. At that point items holds
                    // only backdropEntry (size 1), and after the first episode the size is already
                    // 3.
                    if (2 >= items.size()) {
                        items.add(show);
                    }
                    // The episode to open is handled once: the toolbar is moved by its height, the
                    // episode's position is stored for the scroll restore with phase 3, and
                    // openEpisode is cleared.
                    if (openEpisode) {
                        if (openEpisodeId == episode.getId()) {
                            activity.moveToolbar(activity.getToolbar().getHeight(), null, hashCode());
                            restoredFirstVisible = items.size();
                            restoredFirstOffset = null;
                            restorePhase = 3;
                            openEpisode = false; // ensure we do this only once.

                            // With a pending open, a cell already on screen for the episode is
                            // handed to a posted ShowDetailRunnable. Otherwise the adapter
                            // receives the id and a deadline one second ahead.
                            if (openEpisodePending) {
                                openEpisodePending = false;

                                EpisodeCell targeted = null;

                                int childCount = ((SizeAwareRecyclerView) binding.b).getChildCount();
                                for (int i = 0; i < childCount; ++i) {
                                    View child = ((SizeAwareRecyclerView) binding.b).getChildAt(i);
                                    View ep = child.findViewById(R.id.episodeCell);
                                    if (ep instanceof EpisodeCell) {
                                        EpisodeCell cell = (EpisodeCell) ep;
                                        ObjectWithId item = cell.getEpisode();
                                        if (null != item && item.getId() == openEpisodeId) {
                                            targeted = cell;
                                            break;
                                        }
                                    }
                                }
                                if (null != targeted) {
                                    Application.instance.post(new ShowDetailRunnable(0, this, targeted));
                                } else {
                                    // The episode cell is not laid out yet; let the adapter open it.
                                    adapter.pendingClickId = episode.getId();
                                    adapter.pendingClickTime = System.currentTimeMillis() + 1000L;
                                    adapter.pendingClick = true;
                                }
                            }
                        }
                    } else {
                        // Outside the open-episode path, only one episode stays expanded. The
                        // first expanded one becomes expandedEpisode, later ones are collapsed,
                        // and the remembered one is expanded again when the loop reaches it.
                        if (null == expandedEpisode) {
                            if (episode.getExpanded()) {
                                expandedEpisode = episode;
                            }
                        } else if (!expandedEpisode.equals(episode)) {
                            episode.setExpanded(false);
                        } else {
                            episode.setExpanded(true);
                            expandedEpisode = episode;
                        }
                    }
                    items.add(episode);

                    // Episodes with no watched flag yet are gathered and passed to
                    // WatchlistHolder.defaults.addPending in one batch after the loop.
                    Boolean episodeW = HistoryLogger.instance.getEpisodeFlag(seasonNumber, showId, episode.getId());
                    if (null == episodeW) {
                        ShowEntryBuilder builder = new ShowEntryBuilder(episode.getId());
                        builder.name = episode.getName();
                        builder.parentName = showName;
                        builder.showId = showId;
                        builder.seasonId = seasonNumber;
                        episodesReady.add(builder.build());
                    }
                }
            }
        }

        if (episodesReady.size() > 0) {
            WatchlistHolder.defaults.addPending(episodesReady);
        }

        // When no episode matched, only backdropEntry is left, so the show row and a placeholder
        // are added. The placeholder is UnavailableShowEntry when no sources are visible and
        // first_available_season is 0, and EmptySeasonEntry otherwise.
        if (2 >= items.size()) {
            items.add(show);
            if (!hasVisibleSources(activity) && 0 == show.getFirst_available_season()) {
                items.add(new UnavailableShowEntry());
            } else {
                items.add(new EmptySeasonEntry());
            }
        }
        Sections sections = data.sections;
        if (null != sections && null != sections.getSection()) {
            int index = 0;
            // Each non-null section is keyed by its adapter position and restores its saved inner
            // scroll from relatedSectionPositions under that same position. Ids count null entries
            // too, so sections A, null, B get ids 1 and 3. Null sections are reported and skipped.
            for (Section section : sections.getSection()) {
                if (null == section) {
                    FirebaseCrashlytics.getInstance().recordException(new NullPointerException(StringHelper.concat("Null Related section at position: ", index)));
                    ++index;
                } else {
                    SectionState sectionState = new SectionState(section);
                    int position = items.size();
                    IntPair saved = (IntPair) relatedSectionPositions.get(position);
                    if (null != saved) {
                        sectionState.scrollPosition = saved.first;
                        sectionState.scrollOffset = saved.second;
                    }
                    sectionStates.put(position, sectionState);
                    // Sections get distinct ids.
                    section.setId(++index);
                    items.add(section);
                }
            }

        }
        adapter.setItems(items, sectionStates);
        Season currentSeasonData = findSeason(show, show.getCurrentSeasonNumber());
        // The footer stays on while the current season is missing or only partly loaded, or when
        // there are no related sections and no related-section error.
        adapter.setFooterEnabled(null == currentSeasonData || !currentSeasonData.isCompletelyLoaded() || 0 == sectionStates.size() && null == episodeError);
        if (1 != restorePhase) {
            scheduleBackdropLayout();
        }
    }

    /**
     * Re-binds the first contiguous run of episode rows, ignoring the footer row. For example,
     * rows backdrop, show, three episodes, section give start 2 and count 3. Without any episodes
     * it notifies an empty range at 0.
     */
    public final void refreshEpisodeRange() {
        int startPos = 0;
        int count = 0;
        for (int index = 0; index < adapter.getItemCount() - (adapter.footerVisible ? 1 : 0); ++index) {
            if (adapter.getItem(index) instanceof EpisodeShow) {
                startPos = index;
                count = 1;
                break;
            }
        }
        for (int index = startPos + 1; index < adapter.getItemCount() - (adapter.footerVisible ? 1 : 0); ++index) {
            if (adapter.getItem(index) instanceof EpisodeShow) {
                ++count;
            } else {
                break;
            }
        }
        adapter.notifyItemRangeChanged(startPos, count);
    }

    /**
     * Returns true for filter modes 3 and 2. For mode 1 it returns true only when the user's
     * source count differs from the number of sources whose visible value is 1. A failed read is
     * recorded and counts as 0 available sources, and a null filter gives false.
     */
    public final boolean hasVisibleSources(MainActivity activity) {
        Filter filter = getSourceFilter(activity);
        if (null == filter) {
            return false;
        }
        int mode = filter.mode;
        int numberOfVisibleSources = 0;
        int availableSources;
        try {
            Sources sources = SourcesStorageHolder.INSTANCE.loadSources(null, false);

            if (sources == null)
                throw new IllegalStateException("DataManager not loaded (sources)");

            List<com.welvibex.android.model.configuration.Source> list = sources.getSource();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getVisible() == 1) {
                    numberOfVisibleSources++;
                }
            }

            MySources mySources = DataManager.getInstance().mySources;
            if (null == mySources) {
                throw new IllegalStateException("DataManager not loaded (mySources)");
            }

            availableSources = mySources.getSource().size();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            availableSources = 0;
        }

        return (3 == mode || 2 == mode || (1 == mode && availableSources != numberOfVisibleSources));
    }

    /**
     * Returns true only when the carrier-name check passes, the A/B setting reads "1", and the
     * sources flagged binge_on match the filter's availableSourceIds exactly, compared by size and
     * containment. A failed A/B read counts as "0", and a failed source read leaves the flagged
     * list as far as it got.
     */
    private boolean isBingeOnDefaultSources(ShowSourceFilter filter) {
        if (!DeviceIdentifiers.getCarrierName().contains("tmobile")) {
            return false;
        }

        ABTestSettings abTestSettings = null;
        try {
            abTestSettings = DataManager.getInstance().abTestSettings;
        } catch (Exception ex) {
            // Settings may be unavailable.
        }

        String bingeOn = (null != abTestSettings && null != abTestSettings.getBingeOn()) ? abTestSettings.getBingeOn() : "0";

        if (!"1".equals(bingeOn)) {
            return false;
        }

        ArrayList<Long> bingeOnSources = new ArrayList<>();

        try {
            Sources sources = SourcesStorageHolder.INSTANCE.loadSources(null, false);

            if (sources == null)
                throw new IllegalStateException("DataManager not loaded");

            for (com.welvibex.android.model.configuration.Source source : sources.getSource()) {
                if (source.getBinge_on() == 1) {
                    bingeOnSources.add(Long.valueOf(source.getId()));
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        ArrayList allSources = filter.availableSourceIds;
        if (bingeOnSources.size() != allSources.size()) {
            return false;
        }

        for (Long id : bingeOnSources) {
            if (!allSources.contains(id)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the focused episode's runtime in milliseconds, or 1,260,000 ms (21 minutes) when the
     * data, the episode or a positive parsed value is missing. For example, a parsed 42.5 minutes
     * gives 2,550,000 ms. Parse failures are recorded with the runtime text and the episode id.
     */
    @Override
    public final long getVideoRuntime() {
        final long defaultRuntime = 1260000;
        ShowCacheEntry data = getCachedShowData();
        if (null == data) {
            AnalyticsTracker.logMessage("Show data is not loaded");
            return defaultRuntime;
        }

        EpisodeShow focus = findEpisode(data.show, episodeId);
        if (null == focus) {
            AnalyticsTracker.logMessage("Episode is not loaded");
            return defaultRuntime;
        }

        if (focus.getRuntime().isEmpty()) {
            return defaultRuntime;
        }
        try {
            float minutes = DateFormatter.parseMinutes(focus.getRuntime());
            long result = (long) (minutes * 60000.0F);
            return result > 0 ? result : defaultRuntime;
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Bad runtime " +
                    focus.getRuntime() + " of episode " + focus.getId(), ex));
        }
        return defaultRuntime;
    }

    /**
     * Keeps currentSeason and, when a show is given, the show's own current season number in step.
     * Passing a null show updates only the field.
     */
    public final void setSeason(Show show, int seasonNumber) {
        currentSeason = seasonNumber;
        if (null != show) {
            show.setCurrentSeasonNumber(seasonNumber);
        }
    }

    /**
     * Returns false only when the episode is not an adapter row. Otherwise it records the dialog
     * episode fields and works out a next episode for the watch-next dialog.
     */
    @Override
    public final boolean canStartVideo(long episodeId) {
        EpisodeShow focus = null;
        int adapterPosition = -1;
        for (int index = 0; index < adapter.getItemCount(); ++index) {
            Object item = adapter.getItem(index);
            if (item instanceof EpisodeShow
                    && ((EpisodeShow) item).getId() == episodeId) {
                adapterPosition = index;
                focus = (EpisodeShow) item;
                break;
            }
        }
        if (null == focus) {
            return false;
        }

        dialogShowName = showName;
        this.episodeId = episodeId;
        episodeName = focus.getName();
        episodeSeason = focus.seasonNumber;
        episodeAdapterPosition = adapterPosition;

        EpisodeShow next = null;
        ShowCacheEntry data = getCachedShowData();
        if (null == data) {
            AnalyticsTracker.logMessage("Show data is not loaded");
        } else {
            Season seasonData = findSeasonByNumber(data.show, episodeSeason);
            if (null == seasonData) {
                AnalyticsTracker.logMessage("Current season is not loaded");
            } else {
                // The loop leaves next at the episode listed immediately before the focused one,
                // and linear at the focused episode's number.
                int linear = -1;
                for (EpisodeShow e : seasonData.getEpisode()) {
                    if (e.getId() == this.episodeId) {
                        linear = e.getNumber();
                        break;
                    } else {
                        next = e;
                    }
                }

                // When the focused episode is listed first, the candidate becomes the last listed
                // episode of season + 1, if that season is completely loaded and not empty.
                if (null == next) {
                    Season nextSeason = findSeasonByNumber(data.show, episodeSeason + 1);
                    if (null != nextSeason && nextSeason.isCompletelyLoaded() && nextSeason.getEpisode().size() > 0) {
                        next = (EpisodeShow) nextSeason.getEpisode().get(nextSeason.getEpisode().size() - 1);
                    }
                }
                if (null != next) {
                    // A same-season candidate is kept only if its number is linear + 1; for
                    // example, focus 4 and candidate 5. Any candidate must also have sources, at
                    // least one of them compatible. Sources that fail to resolve are recorded and
                    // treated as incompatible.
                    if (next.seasonNumber == episodeSeason && next.getNumber() != linear + 1) {
                        // Non-consecutive
                        next = null;
                    } else if (next.getSource().isEmpty()) {
                        // Source list not available.
                        next = null;
                    } else {
                        boolean compatible = false;

                        for (Source src : next.getSource()) {
                            try {
                                if (SourcesStorageHolder.INSTANCE.getSourceById(src.getId()).isCompatible()) {
                                    compatible = true;
                                    break;
                                }
                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            }
                        }
                        if (!compatible) {
                            // Incompatible sources.
                            next = null;
                        }
                    }
                }
            }
        }

        hasNextEpisode = null != next;
        if (hasNextEpisode) {
            nextEpisodeName = next.getName();
            nextEpisodeId = next.getId();
            nextEpisodeSeason = next.seasonNumber;
            ShowSourceFilter filter = getSourceFilter(getMainActivity());
            // nextEpisodeFilterReset marks a next episode that the current filter would hide.
            // launchNextEpisode then resets the filter to ALL_SOURCES.
            nextEpisodeFilterReset = !filter.matchesAny(next.getSource());
        }
        return true;
    }

    @Override
    public final boolean canShowWatchNext() {
        return hasNextEpisode;
    }

    @Override
    public final void showWatchNextDialog(MainActivity activity, MarkWatchedDialog dialog) {
        // With a next episode, the dialog receives true along with the next episode's name and id.
        // Otherwise it receives false with the current episode's name and id. Each case logs its
        // own analytics event.
        if (hasNextEpisode) {
            dialog.setVideoInfo(true, Video.VideoType.tv,
                    dialogShowName, nextEpisodeName,
                    showId, nextEpisodeId);
            AnalyticsTracker.sendGaEvent("Show Detail", null,
                    "Watch Next Episode Dialog", "Loaded", 0);
        } else {
            dialog.setVideoInfo(false, Video.VideoType.tv,
                    dialogShowName, episodeName,
                    showId, episodeId);
            AnalyticsTracker.sendGaEvent("Show Detail", null,
                    "Mark as Watched Dialog", "Loaded", 0);
        }
    }

    @Override
    public final void launchNextEpisode(MainActivity activity) {
        // Reuses the open-episode path: these fields make onLoadStart and bindEpisodes select the
        // season and scroll to the episode, and openEpisodePending has its cell handled once it is
        // found.
        openEpisode = true;
        openEpisodePending = true;
        openEpisodeSeason = nextEpisodeSeason;
        openEpisodeId = nextEpisodeId;

        if (nextEpisodeFilterReset) {
            ShowSourceFilter filter = getSourceFilter(activity);
            filter.setValue("ALL_SOURCES");
            sourceName = filter.toQueryValue();

            updateFilterOverlay(activity);
        }

        if (DataManager.getInstance().isLoaded(false, false)) {
            onLoadStart(activity);
        }
    }

    @Override
    public final void setPlayState(int state, boolean watched) {
        // Forwards the stored dialog episode, so it depends on canStartVideo having set those
        // fields.
        applyWatchedState(episodeAdapterPosition, dialogShowName, episodeSeason, episodeId, episodeName, watched, state);
    }

    /**
     * state 2 only clears an existing override and re-binds the row. Any other state writes the
     * watched value to WatchlistHolder and re-binds the row. Before that, state 0 clears the
     * override, while other states set it to FALSE for this episode when none exists, clear it
     * when the new value equals it, or move an override held for another episode to this one as
     * FALSE.
     */
    public final void applyWatchedState(int position, String parentName, int season, long episodeId, String name, boolean watched, int state) {
        if (2 == state) {
            if (null == watchedOverride) {
                androidx.fragment.app.e_2.w("ANDROID-1320 Attempt to reset watched status override while no override is set",
                        FirebaseCrashlytics.getInstance());
                return;
            }
            if (episodeId != watchedOverrideEpisodeId) {
                androidx.fragment.app.e_2.w("ANDROID-1320 Attempt to set new watched status override while active override is already set",
                        FirebaseCrashlytics.getInstance());
            }
            watchedOverride = null;
            adapter.notifyItemChanged(position);
            return;
        }
        if (0 == state) {
            watchedOverride = null;
            adapter.notifyItemChanged(position);
        } else {
            Boolean current = watchedOverride;
            if (null != current) {
                if (episodeId != watchedOverrideEpisodeId) {
                    androidx.fragment.app.e_2.w("ANDROID-1320 Attempt to change episode of watched status override",
                            FirebaseCrashlytics.getInstance());
                    watchedOverride = Boolean.FALSE;
                    watchedOverrideEpisodeId = episodeId;
                } else if (watched == current.booleanValue()) {
                    watchedOverride = null;
                } else {
                    androidx.fragment.app.e_2.w("ANDROID-1320 Attempt to update value of watched status override",
                            FirebaseCrashlytics.getInstance());
                }
            } else {
                watchedOverride = Boolean.FALSE;
                watchedOverrideEpisodeId = episodeId;
            }
        }
        ShowEntryBuilder builder = new ShowEntryBuilder(episodeId);
        builder.showId = showId;
        builder.parentName = parentName;
        builder.seasonId = season;
        builder.name = name;
        builder.setWatched(watched);
        WatchlistHolder.defaults.applyEpisodeWatched(builder.build());
        adapter.notifyItemChanged(position);
    }

    @Override
    public final void playVideo(MainActivity activity) {
        EpisodeChange args = new EpisodeChange(showId, episodeSeason, episodeId, true);
        activity.openReferenceFragment(ReferenceKind.REF_WATCHED_EPISODE, args,
                "Show Detail - Mark Episode as Watched on Return",
                false, null);
    }

    @Override
    public final boolean isAlreadyWatched() {
        Boolean seen = HistoryLogger.instance.getEpisodeFlag(episodeSeason, showId, episodeId);
        // A missing flag counts as not watched.
        return null == seen ? Boolean.FALSE : seen;
    }

    @Override
    public final Long getDataTimestamp(MainActivity activity) {
        // Returns 0 only when the matching cache entry exists and all of its source and add-on
        // logos are cached, and null in every other case. Unlike bindSeasonData, it neither
        // requests missing logos nor changes the fragment's flags.
        if (!DataManager.getInstance().isLoaded((Object) this instanceof TopPicksFragment, true)) {
            return null;
        }

        ShowCacheEntry data = InstanceIdHolder.instance.e(showId, showDataTimestamp, sourceName);
        if (null == data) {
            return null;
        }
        ArrayList<com.welvibex.android.model.configuration.Source> sources = new ArrayList<>();
        ArrayList<ObjectWithId> addons = new ArrayList<>();

        collectSources(data.show, sources, addons);
        boolean sourcesLoaded = SourceLogoHolder.INSTANCE.areAllCached(0, sources);
        boolean addOnsLoaded = SourceAddOnLogoHolder.INSTANCE.areAllCached(0, addons);
        return (sourcesLoaded && addOnsLoaded) ? Long.valueOf(0L) : null;
    }

    /**
     * Fetches the screen's "source" filter once and keeps it in sourceFilter. Before DataManager
     * is loaded it returns null without caching. A null result from FilterManagerHolder is logged
     * and tried again on the next call.
     */
    public final ShowSourceFilter getSourceFilter(MainActivity activity) {
        if (null == sourceFilter) {
            if (!DataManager.getInstance().isLoaded((Object) this instanceof TopPicksFragment, false)) {
                AnalyticsTracker.logMessage("DataManager is not loaded: " + DataManager.getInstance().describeState());
                return null;
            }
            sourceFilter = (ShowSourceFilter) FilterManagerHolder.instance.getFilter(groupTag, "source");
            if (null == sourceFilter) {
                AnalyticsTracker.logMessage("Source filter is not available: " + DataManager.getInstance().describeState());
            }
        }
        return sourceFilter;
    }

    /**
     * Replaces relatedSectionPositions with the adapter's current section states, keyed by the
     * same adapter positions that bindEpisodes used, as IntPair(scrollPosition, scrollOffset).
     */
    public final void saveRelatedSections() {
        SparseArray positions = relatedSectionPositions;
        positions.clear();
        SparseArray states = adapter.sectionStates;
        for (int i = 0; i < states.size(); i++) {
            int key = states.keyAt(i);
            SectionState state = (SectionState) states.get(key);
            positions.put(key, new IntPair(state.scrollPosition, state.scrollOffset));
        }
    }

    /**
     * Moves the bottom overlay by delta and clamps it between 0 and the measured height; for
     * example, offset 100 plus 50 with height 120 gives 120. Nothing changes before the overlay is
     * measured or when no sources are visible.
     */
    public final void scrollBackdropBy(MainActivity activity, int delta) {
        if (!hasVisibleSources(activity)) {
            return;
        }
        int measuredHeight = detailBinding.g().getMeasuredHeight();
        if (0 == measuredHeight) {
            return;
        }
        int offset = bottomOverlayOffset + delta;
        bottomOverlayOffset = offset;
        if (offset > measuredHeight) {
            bottomOverlayOffset = measuredHeight;
        } else if (offset < 0) {
            bottomOverlayOffset = 0;
        }
        activity.setBottomOverlayHeight(bottomOverlayOffset);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopEvent event) {
        // When stopTime equals showId, refreshes the favorite button and the options popup's
        // watched choice. It then re-binds every related section that lists a TV video with that
        // id.
        if (!isAttachedAndActive()) {
            return;
        }
        if (event.stopTime == showId) {
            Boolean favorite = HistoryLogger.instance.getShowState(showId);
            if (null == favorite) {
                favorite = Boolean.FALSE;
            }
            backdrop.backdrop.setFavorite(favorite);

            if (null != actionDelegate) {
                Boolean watched = HistoryLogger.instance.getShowFlag(showId);
                if (null == watched) {
                    watched = Boolean.FALSE;
                }

                actionDelegate.selectChoice(R.id.mark_show_as_watched, watched ? 1 : 0);
            }
        }

        for (int x = 0; x < adapter.getItemCount() - (adapter.footerVisible ? 1 : 0); ++x) {
            Object item = adapter.getItem(x);
            if (item instanceof Section) {
                boolean found = false;
                for (ObjectWithId v : ((Section) item).getSection_response().getVideo()) {
                    if (Video.VideoType.tv == VideoUtils.getVideoType2(v)
                            && v.getId() == event.stopTime) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    adapter.notifyItemChanged(x);
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackStartEvent event) {
        if (!isAttachedAndActive()) {
            return;
        }

        // Handles only events for this show, and re-binds just the first row whose episode id
        // equals event.position.
        if (event.startTime != showId) {
            return;
        }

        // Update buttons by locating and refreshing the cell.
        for (int x = 0; x < adapter.getItemCount(); ++x) {
            Object x2 = adapter.getItem(x);
            if (x2 instanceof EpisodeShow
                    && ((EpisodeShow) x2).getId() == event.position) {
                adapter.notifyItemChanged(x);
                break;
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackErrorEvent event) {
        super.onEvent(event);

        if (!isAttachedAndActive()) {
            return;
        }

        // Only the show, season and episode types are handled.
        Video.Type type = event.videoType;
        if (Video.Type.show != type
                && Video.Type.season != type
                && Video.Type.episode != type) {
            return;
        }

        // sourceId can be a show id or the id of a related video.
        boolean match = event.sourceId == showId;
        if (!match) {
            ShowCacheEntry cachedData = getCachedShowData();
            if (null != cachedData && null != cachedData.sections && null != cachedData.sections.getSection()) {
                for (Section section : cachedData.sections.getSection()) {
                    for (ObjectWithId video : section.getSection_response().getVideo()) {
                        if (Video.VideoType.tv == VideoUtils.getVideoType2(video) && video.getId() == event.sourceId) {
                            match = true;
                            break;
                        }
                    }
                    if (match) {
                        break;
                    }
                }
            }
        }

        // Any match discards the cached show through resetBrowse and loads it again.
        if (match) {
            resetBrowse(getMainActivity());
        }
    }

    @Subscribe
    public void onEvent(CoachMarkDismissed event) {
        if (!isAttachedAndActive()) {
            return;
        }

        // If the preference says the coach mark was already seen, that is only recorded in
        // coachMarkShown. Otherwise showCoachMark is tried before the base handler runs.
        if (!coachMarkShown) {
            if (LocalPrefsHolder.instance.getPrefBoolean("coach_episode")) {
                coachMarkShown = true;
            } else {
                showCoachMark(getMainActivity());
            }
        }

        super.onEvent(event);
    }

    /**
     * Handles the show data delivered by the loader.
     *
     * @param event the loaded show
     */
    @Subscribe
    public void onEvent(ShowDataLoadedEvent event) {
        // Ignores events for other shows. It re-reads the cache through loadShowData and falls
        // back to getCachedShowData with a diagnostic log. It then settles which season to show
        // and whether the pending episode can still be opened, and passes the data to
        // bindSeasonData.
        if (!isAttachedAndActive()) {
            return;
        }

        if (event.showId != showId) {
            return;
        }
        MainActivity activity = getMainActivity();
        // filterChanged is captured before loadShowData clears it, so the log shows the value it
        // had.
        boolean filter = filterChanged;
        ShowCacheEntry data = loadShowData(activity);
        if (null == data) {
            data = getCachedShowData();
            StringBuilder sb = new StringBuilder();
            sb.append(DataManager.getInstance().describeState())
                    .append(", srcData: ").append(sourceName)
                    .append(", timestamp: ").append(showDataTimestamp)
                    .append(", memCacheSize: ").append(((LruCache) InstanceIdHolder.instance.b).size())
                    .append(", filterChange: ").append(filter)
                    .append(", hasExpired: ").append(null != data);
            if (null != data) {
                sb
                        .append(", expiredSrcData: ").append(data.label)
                        .append(", expiredTst: ").append(data.timestamp)
                        .append(", thisTag: ").append(getTag())
                        .append(", expTag: ").append(data.etag);
            }

            AnalyticsTracker.logMessage("Show data is not available after loading: " + sb);
            if (null == data) {
                updateViewState(activity, false);
                adapter.setFooterEnabled(false);
                return;
            }
        }

        // With no seasons there is nothing to open, so the open request is dropped.
        if (null == data.show.getSeason() || data.show.getSeason().isEmpty()) {
            openEpisode = false;
        } else {
            Show show = data.show;
            showName = show.getName();
            // A show reporting clips while source id 132 is not configured is reported as a
            // non-fatal exception, and display continues.
            if (0 < show.getClips_available()
                    && !SourcesStorageHolder.INSTANCE.hasSourceId(132L)) {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                        StringHelper.buildMessage(
                                new StringBuilder("API responds with clips available for TV Show ")
                                        .append(showId).append(":"), showName,
                                ", while YouTube source is not available")));
            }
            toolbar.setTitle(showName);

            // When seasons changed, the season filter value becomes "#total=" plus total_seasons,
            // for example "#total=5".
            if (event.seasonsUpdated) {
                Filter seasonFilter = FilterManagerHolder.instance.getFilter(groupTag, "season");
                if (null != seasonFilter) {
                    seasonFilter.setValue(String.format("#total=%d", Integer.valueOf(show.getTotal_seasons())));
                }
            }

            // An open request selects its season first. If that season is completely loaded yet
            // lacks the episode, the request is dropped.
            if (openEpisode && 0 <= openEpisodeSeason) {
                setSeason(show, openEpisodeSeason);
                if (null != currentSeason && openEpisodeSeason == currentSeason) {
                    // Current season is populated, yet the episode is not part of it.
                    Season season = findSeason(show, show.getCurrentSeasonNumber());
                    if (null != season && season.isCompletelyLoaded() && null == findEpisode(show, openEpisodeId)) {
                        openEpisode = false;
                    }
                }
                if (openEpisode) {
                    // If the episode is anywhere in the show, its own season is selected and it
                    // becomes the only expanded episode. If it is not found while episodes_loaded
                    // < total_episodes, another load runs and binding waits. Otherwise the request
                    // is dropped.
                    if (hasEpisode(show, openEpisodeId)) {
                        long selectedEpisodeId = openEpisodeId;
                        expandedEpisode = null;
                        if (null != show.getSeason()) {
                            for (Season season : show.getSeason()) {
                                for (EpisodeShow episode : season.getEpisode()) {
                                    if (episode.getId() == selectedEpisodeId) {
                                        setSeason(show, season.getSeason_number());
                                        episode.setExpanded(true);
                                        expandedEpisode = episode;
                                    } else {
                                        episode.setExpanded(false);
                                    }
                                }
                            }
                        }
                    } else if (show.getEpisodes_loaded() < show.getTotal_episodes()) {
                        onLoadStart(activity);
                        return;
                    } else {
                        openEpisode = false;
                    }
                }
            } else {
                // Without an open request, the previous season stays if the show has it. Otherwise
                // the default applies; for example, first_available_season 0 with 5 total seasons
                // selects season 5.
                if (null != currentSeason && null != findSeason(show, currentSeason)) {
                    setSeason(show, currentSeason);
                } else {
                    // The default season is the first available season, else the last one.
                    int totalSeasons = show.getTotal_seasons();
                    setSeason(show, (0 != show.getFirst_available_season())
                            ? show.getFirst_available_season() : totalSeasons);
                }
            }
        }

        bindSeasonData(activity, data);
    }

    @Override
    @Subscribe
    public void onEvent(ToolbarPositionEvent event) {
        if (!isAttachedAndActive()) {
            return;
        }

        // Keeps the latest offset, which applyToolbarColors and onSaveInstanceState reuse.
        toolbarPosition = event.offset;
    }

    /**
     * Handles the refreshed show data delivered by the loader.
     *
     * @param event the refreshed show
     */
    @Subscribe
    public void onEvent(RelatedShowsLoadedEvent event) {
        // Binds directly through bindEpisodes, skipping the logo wait in bindSeasonData. If no
        // entry exists even without the timestamp and source match, the list leaves the loading
        // state without a footer.
        if (!isAttachedAndActive()) {
            return;
        }
        if (event.showId != showId) {
            return;
        }
        MainActivity activity = getMainActivity();
        ShowCacheEntry data = loadShowData(activity);
        if (null == data) {
            AnalyticsTracker.logMessage("Show data is not available");
            data = getCachedShowData();
            if (null == data) {
                AnalyticsTracker.logMessage("Show data is not available even without expiration");
                updateViewState(activity, false);
                adapter.setFooterEnabled(false);
                return;
            }
        }
        bindEpisodes(getMainActivity(), data);
    }

    @Subscribe
    public void onEvent(ShowLoadErrorEvent event) {
        if (!isAttachedAndActive()) {
            return;
        }
        if (event.showId != showId) {
            return;
        }
        MainActivity act = getMainActivity();
        // setFailure resets the toolbar state and colors and removes the bottom overlay, and the
        // loading state then ends without a footer.
        setFailure(event.error);
        updateViewState(act, false);
        adapter.setFooterEnabled(false);
    }

    @Subscribe
    public void onEvent(RelatedShowsLoadFailedEvent event) {
        if (!isAttachedAndActive() && !loadPending) {
            return;
        }
        if (event.showId != showId) {
            return;
        }
        // Also handled for a prebuilt view (loadPending). The error is kept in episodeError, which
        // later keeps the footer off in bindEpisodes when there are no related sections.
        episodeError = event.error;
        updateViewState(getMainActivity(), false);
        adapter.setFooterEnabled(false);
    }

    @Override
    public final String getKey() {
        return "Show Detail";
    }

    public final void showCoachMark(MainActivity activity) {
        // Nothing is shown while another coach mark step is active, or when this fragment is not
        // at back-stack position 0.
        if (activity.hasCoachmarkHelper() && !activity.isCoachmarkStep(R.string.coachMark_show)) {
            return;
        }

        if (!equals(getMainActivity().getBackStackFragment(0))) {
            return;
        }

        EpisodeCell target = null;

        int height = ((SizeAwareRecyclerView) binding.b).getHeight();
        // On the first call, the anchor is the first child that is a collapsed episode cell lying
        // fully inside the list with its title shown. Its adapter position is the first visible
        // position plus the child index. A position below 2 is reported, since rows 0 and 1 come
        // before the episodes.
        if (null == anchorPosition) {
            for (int i = 0; i < ((SizeAwareRecyclerView) binding.b).getChildCount(); i++) {
                View child = ((SizeAwareRecyclerView) binding.b).getChildAt(i);
                if (child.getId() == R.id.episodeCell) {
                    EpisodeCell ep = (EpisodeCell) child;
                    EpisodeShow item = ep.getEpisode();
                    if (null != item && !item.getExpanded()
                            && ep.getTop() >= 0 && ep.getBottom() <= height
                            && ep.getTitleView().isShown()) {
                        anchorPosition = layoutManager.findFirstVisibleItemPosition() + i;
                        if (anchorPosition < 2) {
                            FirebaseCrashlytics.getInstance().recordException(new Exception("Anchor position: " + anchorPosition));
                        }
                        target = ep;
                        break;
                    }
                }
            }
            if (null == target) {
                return;
            }
            // The coach mark gets an arrow offset of 48 dp in pixels, never below 1 (144 at
            // density 3). It is set up and shown only when no coach mark helper is active yet.
            if (!activity.hasCoachmarkHelper()) {
                CoachMark cm = activity.getCoachmarkHelper();
                cm.anchor = target.getTitleView();
                cm.parentView = activity.getRootContainer();
                cm.container = (ViewGroup) activity.findViewById(android.R.id.tabhost);
                cm.alignRight = false;
                int arrow = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                        Application.instance.getResources().getDisplayMetrics()));
                if (0 == arrow) {
                    arrow = 1;
                }
                cm.arrowOffset = arrow;
                cm.messageId = R.string.coachMark_show;
                cm.show();
            }
            return;
        }

        // Later calls map anchorPosition back to a child index. A child that is no longer an
        // episode cell resets the anchor.
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first <= anchorPosition && first + ((SizeAwareRecyclerView) binding.b).getChildCount() > anchorPosition) {
            View child = ((SizeAwareRecyclerView) binding.b).getChildAt(anchorPosition - first);
            if (child.getId() == R.id.episodeCell) {
                target = (EpisodeCell) child;
            } else {
                anchorPosition = null;
            }
        }

        boolean useTarget = null != target;
        if (useTarget) {
            Rect currentPosition = new Rect();
            target.getDrawingRect(currentPosition);
            activity.getRootContainer().offsetDescendantRectToMyCoords(target, currentPosition);

            // The anchor must sit below the toolbar's bottom in root coordinates (toolbar offset +
            // height + status inset), end inside the list and have a visible title. Otherwise an
            // active coach mark is released.
            int top = activity.toolbarOffset + toolbar.getHeight();
            Insets insets = activity.systemInsets;
            if (null != insets) {
                top += insets.top;
            }
            View anchor = target.getTitleView();
            useTarget = currentPosition.top >= top && target.getBottom() <= height && anchor.isShown();
            if (useTarget) {
                if (activity.hasCoachmarkHelper()) {
                    activity.getCoachmarkHelper().setAnchor(anchor);
                } else {
                    CoachMark cm = activity.getCoachmarkHelper();
                    cm.anchor = anchor;
                    cm.parentView = activity.getRootContainer();
                    cm.container = (ViewGroup) activity.findViewById(android.R.id.tabhost);
                    cm.alignRight = false;
                    int arrow = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                            Application.instance.getResources().getDisplayMetrics()));
                    if (0 == arrow) {
                        arrow = 1;
                    }
                    cm.arrowOffset = arrow;
                    cm.messageId = R.string.coachMark_show;
                    cm.show();
                }
            } else if (activity.hasCoachmarkHelper()) {
                activity.releaseCoachmark();
            }
        } else if (activity.hasCoachmarkHelper()) {
            // Hide coachmark when the anchor is off the screen.
            activity.releaseCoachmark();
        }
    }

    @Override
    public final Integer getEmptyIconRes() {
        return R.drawable.no_show_logo;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.show_detail_main;
    }

    /**
     * The ad slot of the backdrop. It follows the bottom of the backdrop's poster while the list
     * scrolls.
     */
    @Override
    public final View getAdView() {
        return null == backdrop ? null : backdrop.overlayAd;
    }

    @Override
    public final String label(MainActivity activity) {
        return showName;
    }

    @Override
    public final Integer getEmptyTitleRes() {
        return R.string.no_shows_available;
    }

    @Override
    public final int size2() {
        return 0;
    }

    @Override
    public final View getScrollView() {
        return null;
    }

    @Override
    public final View getToolbarView() {
        return null;
    }

    @Override
    public final String getEmptyDescription() {
        return null;
    }

    @Override
    public final void onResult(BackPressRunnable runnable) {
        // Runs the runnable at once when the view is only prebuilt or when there is no view or
        // layout manager. Otherwise it posts the runnable through Application.instance.
        View root = getView();
        if (loadPending) {
            runnable.run();
        } else if (null == root || null == layoutManager) {
            runnable.run();
        } else {
            Application.instance.post(runnable);
        }
    }

    @Override
    public final void setFailure(Throwable failure) {
        // The base class is updated even when the fragment is detached. Resetting the toolbar
        // position, overlay offset, scroll state and colors to the app bar and theme colors
        // happens only for a non-null failure while attached, and that path also removes the
        // bottom overlay.
        super.setFailure(failure);
        if (!isAttachedAndActive()) {
            return;
        }
        MainActivity act = getMainActivity();
        if (null != failure) {
            toolbarPosition = 0;
            bottomOverlayOffset = 0;
            scrollState.reset();

            toolbarTextColor = ContextCompat.getColor(act, R.color.appbar_text);
            ThemeColors.ensureLoaded();
            toolbarBackgroundColor = ThemeColors.primaryColor;
            statusBarColor = ContextCompat.getColor(act, R.color.status_bar_bkg);
            applyToolbarColors(act);

            getMainActivity().removeBottomOverlay(this);
        }
    }

    public final void applyToolbarColors(MainActivity activity) {
        // The toolbar position is pushed to the activity with this fragment's hashCode. The
        // toolbar is null after onDestroyView and is then skipped, but the status bar color is
        // always applied.
        activity.setToolbarPosition(toolbarPosition, null, hashCode());
        if (null != toolbar) {
            toolbar.setBackground(new ColorDrawable(toolbarBackgroundColor));
            toolbar.setTitleTextColor(toolbarTextColor);
        }
        activity.getWindow().setStatusBarColor(statusBarColor);
    }

    public final void refreshIfReady(MainActivity activity) {
        if (!isAttachedAndActive()) {
            return;
        }
        // Binds once both logo flags are true. A missing cache entry at that point dispatches a
        // back press instead.
        if (sourcesLoaded && addOnsLoaded) {
            ShowCacheEntry data = getCachedShowData();
            if (null == data) {
                AnalyticsTracker.logMessage("Show data is not loaded");
                getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            bindEpisodes(activity, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoLoadedEvent event) {
        // Any LogoLoadedEvent marks the sources ready, without checking which logo arrived, and
        // only while the flag is still false. AddOnLoadedEvent below does the same for add-ons.
        if (isAttachedAndActive() && !sourcesLoaded) {
            sourcesLoaded = true;
            refreshIfReady(getMainActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddOnLoadedEvent event) {
        if (isAttachedAndActive() && !addOnsLoaded) {
            addOnsLoaded = true;
            refreshIfReady(getMainActivity());
        }
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        // Inflating the menu also re-reads the activity's toolbar offset and applies the stored
        // colors again.
        inflater.inflate(R.menu.show, menu);
        toolbarPosition = getMainActivity().toolbarOffset;
        applyToolbarColors(getMainActivity());
    }

    @Override
    public final void onMenuClosed(Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        MainActivity activity = getMainActivity();
        long id = item.getItemId();
        // The first id check routes to handleBackNavigation and the search item opens the
        // activity's search. Any other item returns false.
        if (16908332L == id) {
            activity.handleBackNavigation(this);
            return true;
        }
        if (R.id.action_search == id) {
            activity.openSearch();
            return true;
        }
        return false;
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Writes every key that onCreate and setupViews read back. Optional values are guarded by
        // flag keys (poster_bw_avail, current_season_set, watched_overridden), so the readers can
        // tell an absent value from a default one.
        state.putString("showName", showName);
        state.putString("source", sourceName);
        if (null != posterTransition) {
            state.putBoolean("poster_bw_avail", true);
            RectF bounds = posterTransition.getBounds();
            state.putFloat("poster_bw_left", bounds.left);
            state.putFloat("poster_bw_top", bounds.top);
            state.putFloat("poster_bw_right", bounds.right);
            state.putFloat("poster_bw_bottom", bounds.bottom);
            state.putInt("poster_bw_toolbar", posterTransition.getToolbarPosition());
            Long dataTimestamp = posterTransition.getDataTimestamp();
            if (null != dataTimestamp) {
                state.putLong("bw_data_timestamp", dataTimestamp);
            }
            state.putInt("bw_orientation", posterTransition.getScreenOrientation());
            state.putParcelable("bw_content_offset", posterTransition.getContentOffset());
        }
        state.putLong("show_data_timestamp", showDataTimestamp);
        state.putBoolean("filter_change", filterChanged);
        // first_visible comes from the last computePosterBounds call, and firstOffset is written
        // as it stands.
        state.putInt("first_visible", firstVisiblePosition);
        state.putInt("first_offset", firstOffset);
        state.putInt("toolbar_position", toolbarPosition);
        state.putInt("toolbar_brg_color", toolbarBackgroundColor);
        state.putInt("toolbar_txt_color", toolbarTextColor);
        state.putInt("status_bar_bkg_color", statusBarColor);
        state.putInt("bottom_overlay_offset", bottomOverlayOffset);
        state.putInt("ad_height", adHeight);
        if (null != currentSeason) {
            state.putBoolean("current_season_set", true);
            state.putInt("current_season", currentSeason);
        }
        state.putBoolean("watched_overridden", null != watchedOverride);
        if (null != watchedOverride) {
            state.putBoolean("overridden_value", watchedOverride);
            state.putLong("overridden_episode_id", watchedOverrideEpisodeId);
        }
        // openEpisodeSeason is saved from currentSeason, not from the openEpisodeSeason field, and
        // only when a season is selected.
        state.putLong("openEpisodeId", openEpisodeId);
        if (null != currentSeason) {
            state.putInt("openEpisodeSeason", currentSeason);
        }
        // Section scroll states are first copied from the live adapter. Without an adapter, the
        // positions kept from onDestroyView are written.
        if (null != adapter) {
            saveRelatedSections();
        }
        SparseArray positions = relatedSectionPositions;
        state.putInt("related_sections_no", positions.size());
        // Entries are flattened to indexed keys with suffixes 0 to n-1, which is the format
        // onCreate reads back.
        for (int i = 0; i < positions.size(); i++) {
            int key = positions.keyAt(i);
            String suffix = String.valueOf(i);
            IntPair pair = (IntPair) positions.get(key);
            state.putInt("related_section_idx" + suffix, key);
            state.putInt("related_section_pos" + suffix, pair.first);
            state.putInt("related_section_ofs" + suffix, pair.second);
        }
    }
}
