/*
 * Shows one movie and keeps its views and data in step through the fragment lifecycle. The views
 * can be built early by onInflate during the poster transition, or later in onCreateView, both
 * through setupViews. They are dropped with binding in onDestroyView, so later callbacks check
 * binding first. Data arrives either at once in attach2, when the shared view-model state already
 * holds this movie, or through onMovieDataState; bindMovie then fills the backdrop, the sources
 * panel and the related rows before restoring the scroll. Related rows' scroll positions and the
 * ad height pass through the saved-instance bundle, and the ad height also through the static
 * defaultAdHeight.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.MenuProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.actions.ClickAction;
import app.cells.ImageKind;
import app.ads2.AnalyticsTracker;
import app.ads2.ContentSource;
import app.ads2.DateFormatter;
import app.ads2.ImageLoader;
import app.ads2.ImageRequestState;
import app.ads2.ImageType;
import app.ads2.PosterVisibility;
import app.ads2.VideoUtils;
import app.binding.BackdropBinding;
import app.binding.PanelSectionBinding;
import app.browse.BrowseClickHelper;
import app.browse.BrowseFragment;
import app.browse.TopPicksAdapter;
import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;
import app.data.cache.SyncFlags;
import app.data.request.SourceLauncher;
import app.intro.ReferenceKind;
import app.popup.OptionsPopup;
import app.ui2.AdContainer;
import app.ui2.ContentTarget;
import app.ui2.DeepLinks;
import app.ui2.MarkWatchedDialog;
import app.ui2.PlayerFragment;
import app.ui2.ScrollSyncTask;
import app.views.SpacingDecoration;

import com.google.android.datatransport.runtime.scheduling.persistence.a_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.PosterTransitionData;
import com.welvibex.android.model.browse.Section;
import com.welvibex.android.model.browse.Sections;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.intro.SimpleEntityChange;
import com.welvibex.android.model.movie.ClipsDataState;
import com.welvibex.android.model.movie.Movie;
import com.welvibex.android.model.movie.MovieDataState;
import com.welvibex.android.model.movie.MovieLoadedData;
import com.welvibex.android.model.roku.CastDiscovery;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.AdvScrollView;
import com.welvibex.android.view.widgets.MarginsAwareLinearLayout;
import com.welvibex.android.view.widgets.PosterView;
import com.welvibex.android.view.widgets.SourceInfoIcon;
import com.welvibex.android.view.widgets.SourcePanel;
import com.welvibex.android.viewmodel.main.MainActivityViewModel;
import com.welvibex.android.viewmodel.movie.MovieViewModel;
import com.welvibex.androidapp.R;

import java.util.List;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.Job;
import panel.SourcePanelHolder;
import sizing.SizeFunction;
import views.SourceEntry;

/**
 * The movie detail screen: the movie's backdrop with its watchlist button and overflow menu, the
 * sources to watch it on, and rows of related movies. The data comes from the activity's
 * MainActivityViewModel, which the movie info screen shares; trailers come from MovieViewModel.
 * The toolbar fades in as the backdrop scrolls away.
 */
public class MovieDetailFragment extends PlayerFragment
        implements ContentTarget, ContentSource, MenuProvider, SizeFunction, PosterVisibility {
    /** The markup around the highlighted part of a section title, e.g. "Because you liked **X**". */
    public static final Pattern doubleStarPattern = Pattern.compile("\\*\\*");
    /** 90 minutes, for a movie without a usable runtime. */
    public static final long DEFAULT_RUNTIME = 5400000L;
    /**
     * Static, so every instance shares it. It is 0 until the first onCreate computes it, and
     * onAdHeightChanged overwrites it, so screens opened later start from the last height any
     * instance reported.
     */
    public static int defaultAdHeight;

    /**
     * Set from the arguments in onCreate or onInflate. onMovieDataState drops states for any other
     * id, and this id keys the data, image, ad and watched-flag requests.
     */
    public long movieId;
    public String movieName;
    /**
     * Read only by getPosterTransition.
     */
    public boolean checkLastFavorite;
    /**
     * Null until setupViews runs and again after onDestroyView; callbacks that can run outside
     * that span test it before use.
     */
    public a_2 binding;
    /**
     * The last data bindMovie accepted; onDestroyView leaves it in place. While it is set,
     * isReadyToShow returns true, canStartVideo can return true, and getItemCount returns 1.
     */
    public MovieLoadedData movieData;
    public MainActivityViewModel viewModel;
    /**
     * Scoped to this fragment rather than the activity, and created on the first getValue, which
     * onViewCreated makes.
     */
    public final Lazy<MovieViewModel> movieViewModelLazy =
            LazyKt.lazy(() -> new ViewModelProvider(this).get(MovieViewModel.class));
    /**
     * The running movie load. onLoadStart starts another only when this is null or no longer
     * active; onLoadFinish and onDestroyView clear it, and resetBrowse replaces it
     * unconditionally.
     */
    public Job movieDataJob;
    /**
     * onClipsDataState ignores clip states while this is null and clears it on the first state it
     * handles, so each request leads to at most one play, log or error.
     */
    public Job relatedDataJob;
    /** The overflow menu while it is shown. */
    public OptionsPopup actionBarController;
    /** Set by the watch action before it runs. */
    public boolean watchRequested;
    /** Keyed by related row index; values are IntPair(first visible position, its offset). */
    public final SparseArray<IntPair> relatedSectionPositions = new SparseArray<>();
    public int scrollPosition;
    public int scrollOffset;
    /**
     * toolbarColor and titleColor start at 0, which is fully transparent; applyBarColors applies
     * them together with statusBarColor.
     */
    public int toolbarColor;
    public int titleColor;
    public int statusBarColor;
    /** The backdrop's ad slot, kept under the poster while the screen scrolls. */
    public View stickyView;
    /**
     * Starts from defaultAdHeight and can be replaced by the saved state, by a positive height in
     * the loaded data, or by onAdHeightChanged. It sizes the overlay ad, adds to
     * computeDrawerOffset and goes with each movie request.
     */
    public int adHeight;
    /**
     * 0 until invoke reports the scroll view's size, and after that its longer side; bindMovie
     * requests the backdrop image at this width.
     */
    public int backdropWidth;
    /** Drives the toolbar colours from the scroll view. */
    public final ScrollSyncTask detailScrollListener = new ScrollSyncTask(this, 1);
    /** The tapped cell's poster, shown until the movie's own poster loads. */
    public Drawable posterDrawable;
    /**
     * setupViews shows posterDrawable only when this is ImageKind.poster.
     */
    public ImageKind posterType;
    /**
     * getPosterTransition hands this back unless the watchlist check withholds it.
     */
    public PosterTransitionData posterTransition;

    /**
     * A failed back transition is reported; the screen shows its own poster again.
     */
    public static void reportBackwardTransitionFailure(MovieDetailFragment fragment, Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
        // The failure can arrive after the screen is gone, so the poster is shown again only on an
        // attached, active fragment; the report is made either way.
        if (fragment != null && fragment.isAttachedAndActive()) {
            fragment.getBackdrop().subPoster.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These three getters cast parts of binding and throw NullPointerException once onDestroyView
     * has cleared it, so call them only while views exist.
     */
    public final BackdropBinding getBackdrop() {
        return (BackdropBinding) binding.e;
    }

    public final PanelSectionBinding getSourcesPanel() {
        return (PanelSectionBinding) ((android.support.v4.media.q_2) binding.c).e;
    }

    public final LinearLayout getRelatedRows() {
        return (LinearLayout) ((android.support.v4.media.q_2) binding.c).h;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments2();
        // Bundle.getLong gives 0 when the key is absent.
        movieId = args.getLong("movieId");
        movieName = args.getString("movieName");
        checkLastFavorite = args.getBoolean("KEY_CHECK_LAST_FAVORITE");
        viewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        // The 0 test means the height is computed only while none is known; e.g. density 2.75
        // gives (int) 181.5 = 181 px.
        if (0 == defaultAdHeight) {
            // 66 dp, computed once and shared, as on the show detail screen.
            defaultAdHeight = (int) (requireContext().getResources().getDisplayMetrics().density * 66.0F);
        }
        adHeight = defaultAdHeight;
        // Saved values win over the defaults just set, and both keys fall back to those defaults
        // when missing.
        if (null != savedInstanceState) {
            movieName = savedInstanceState.getString("movieName", movieName);
            adHeight = savedInstanceState.getInt("ad_height", adHeight);
            // A missing count reads 0, so nothing is restored. For each i, the row index, first
            // visible position and offset come from keys ending in i, such as
            // related_section_idx0, related_section_pos0 and related_section_ofs0.
            for (int i = 0, no = savedInstanceState.getInt("related_sections_no"); i < no; ++i) {
                String suffix = String.valueOf(i);
                relatedSectionPositions.put(savedInstanceState.getInt("related_section_idx" + suffix),
                        new IntPair(savedInstanceState.getInt("related_section_pos" + suffix),
                                savedInstanceState.getInt("related_section_ofs" + suffix)));
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = getMainActivity();
        // onInflate sets this to true; creating the view clears it.
        loadPending = false;
        // The views may already exist from onInflate, which builds them ahead of display.
        if (null == binding) {
            setupViews(activity, inflater, savedInstanceState);
        }
        Toolbar toolbar = activity.getToolbar();
        // The title stays hidden until the backdrop scrolls away.
        toolbar.setTitleTextColor(0);
        toolbar.setTitle(null == movieName ? "" : movieName);
        // Operator precedence makes this (76 << 24) | (colour & 0xffffff). The colour's alpha is
        // replaced by 76 out of 255, about 30%; e.g. 0xFF102030 becomes 0x4C102030.
        statusBarColor = 76 << 24 | ContextCompat.getColor(activity, R.color.status_bar_bkg) & 0xffffff;
        return binding.e();
    }

    public final void setupViews(MainActivity activity, LayoutInflater inflater, Bundle savedInstanceState) {
        // Always builds a new binding. onCreateView and onPrepareLayout call this only while
        // binding is null, but onInflate calls it every time.
        binding = a_2.i(inflater);
        setupAdLayout(binding.e(), activity, inflater, savedInstanceState);

        BackdropBinding backdrop = getBackdrop();
        backdrop.backdrop.setupView(backdrop);
        // The three backdrop buttons get the same listener class and differ only in the int, which
        // goes with each setter: 0 for favourites, 1 for overflow and 2 for info.
        backdrop.backdrop.setOnFavoritesClickListener(new MovieDetailClickListener(this, 0));
        backdrop.backdrop.setOnOverflowClickListener(new MovieDetailClickListener(this, 1));
        backdrop.backdrop.setOnInfoClickListener(new MovieDetailClickListener(this, 2));
        backdrop.moviePoster.setFeatured(true);
        // getAdView returns this view, and onDestroyView clears it along with the binding.
        stickyView = backdrop.overlayAd;

        ((com.welvibex.android.view.widgets.CollapsingPanel) getSourcesPanel().getRoot()).setupView(R.string.watch_now);
        ((AdvScrollView) binding.d_2).setSizeChangeListener(new androidx.core.view.inputmethod.a_2(this, 12));

        // A poster handed over by the transition is shown until the movie's own one loads.
        if (null != posterDrawable && ImageKind.poster == posterType) {
            backdrop.subPoster.setImageDrawable(posterDrawable);
        }
        // The drawable is used once, so views built again after onDestroyView do not show the
        // tapped cell's poster again, and the drawable is not kept alive.
        posterDrawable = null;
    }

    /** Builds the views ahead of display, while the poster transition runs. */
    @Override
    public final void onInflate(MainActivity activity, LayoutInflater inflater) {
        // onCreate may not have run yet at this point, so the id and name are read from the
        // arguments here too; there is no saved state to restore.
        movieId = requireArguments2().getLong("movieId");
        movieName = requireArguments2().getString("movieName");
        loadPending = true;
        setupViews(activity, inflater, null);
    }

    @Override
    public final void onPrepareLayout(MainActivity activity, LayoutInflater inflater) {
        if (null == binding) {
            setupViews(activity, inflater, null);
        }
        adSlots.put(2, new AdContainer(getBackdrop().overlayAd));
    }

    @Override
    public final void setPosterDrawable(Drawable drawable, ImageKind type) {
        posterDrawable = drawable;
        posterType = type;
    }

    @Override
    public final void setPosterTransition(PosterTransitionData posterTransition) {
        this.posterTransition = posterTransition;
    }

    /**
     * Where the poster lands: the backdrop's poster, moved by the scroll; it is placed off screen
     * once the backdrop has scrolled away.
     */
    @Override
    public final void computePosterBounds(MainActivity activity, Rect out) {
        // Without views the scroll offset is taken as 0.
        AdvScrollView scroll = null == binding ? null : (AdvScrollView) binding.d_2;
        int top = null == scroll ? 0 : -scroll.getScrollY();
        android.content.res.Resources resources = activity.getResources();
        int span = PosterView.computeSpan(activity.getRootContainer().getWidth(), activity.getRootContainer().getHeight());
        // -top is the distance scrolled. Once it exceeds span the poster has left the screen, so
        // the rect is placed twice the root height above it.
        if (-top > span) {
            top = -activity.getRootContainer().getHeight() * 2;
        }
        out.left = resources.getDimensionPixelSize(R.dimen.subposter_margin);
        out.right = out.left + resources.getDimensionPixelSize(R.dimen.subposter_width);
        // e.g. span 600, cb_bb_height 48 and scrollY 100 give a bottom of 600 + 48 - 100 = 548,
        // and the top is that value less subposter_height.
        out.bottom = span + resources.getDimensionPixelSize(R.dimen.cb_bb_height) + top;
        out.top = out.bottom - resources.getDimensionPixelSize(R.dimen.subposter_height);
    }

    /** The height of the backdrop: image, poster bar, dividers and the ad slot. */
    @Override
    public final int computeDrawerOffset(MainActivity activity, DrawerLayout drawerLayout) {
        android.content.res.Resources res = activity.getResources();
        // Sums the backdrop span, the bar, the poster's bottom space, two dividers and adHeight;
        // e.g. 600 + 48 + 16 + 2 × 1 + 181 = 847 px. adHeight is the live value, so a changed ad
        // height changes the offset too.
        return PosterView.computeSpan(drawerLayout.getWidth(), drawerLayout.getHeight())
                + res.getDimensionPixelSize(R.dimen.cb_bb_height)
                + res.getDimensionPixelSize(R.dimen.cb_poster_bottom_space)
                + res.getDimensionPixelSize(R.dimen.divider_height) * 2
                + adHeight;
    }

    @Override
    public final boolean isReadyToShow(MainActivity activity) {
        // This can run before onCreate, where viewModel is normally fetched, so it is fetched here
        // from the activity when missing.
        if (null == viewModel) {
            viewModel = new ViewModelProvider(activity).get(MainActivityViewModel.class);
        }
        // True as soon as data is bound; otherwise true when the view model reports this movie's
        // data as cached.
        return null != movieData || viewModel.checkMovieDataCached(movieId);
    }

    /**
     * The transition back to the list; withheld when the screen was opened from the watchlist
     * and nothing is left there to go back to.
     */
    @Override
    public final PosterTransitionData getPosterTransition() {
        // Null is returned only when checkLastFavorite is set and neither the watch history nor
        // the movie favourites holds anything.
        if (!checkLastFavorite || HistoryLogger.instance.hasWatched() || EventFlags.INSTANCE.hasFavoriteMovies()) {
            return posterTransition;
        }
        return null;
    }

    @Override
    public final Drawable getBackdropDrawable() {
        return getBackdrop().subPoster.getDrawable();
    }

    @Override
    public final void hidePoster() {
        // INVISIBLE keeps the poster's space, so neither the layout nor computePosterBounds
        // shifts; reportBackwardTransitionFailure makes the poster VISIBLE again.
        getBackdrop().subPoster.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view's lifecycle owner, so the menu provider is removed with the view and
        // added afresh when the view is created again; both observers are registered with the same
        // owner.
        getMainActivity().addMenuProvider(this, getViewLifecycleOwner());
        viewModel.getMovieDataState().observe(getViewLifecycleOwner(), this::onMovieDataState);
        // The clips state is observed here, but onClipsDataState acts on it only while
        // relatedDataJob is set.
        movieViewModelLazy.getValue().getClipsDataState().observe(getViewLifecycleOwner(), this::onClipsDataState);
    }

    @Override
    public void attach2(MainActivity activity) {
        super.attach2(activity);
        // The poster transition attaches the screen before the fragment is created.
        if (null == viewModel) {
            viewModel = new ViewModelProvider(activity).get(MainActivityViewModel.class);
        }
        MovieDataState state = viewModel.getMovieDataState().getValue();
        // Data already held for this movie is shown at once; otherwise it is loaded.
        if (null != state && state.getMovieId() == movieId && null != state.getMovieData()) {
            bindMovie(activity, state.getMovieData());
        } else {
            onLoadStart(activity);
        }
        // true also resets the toolbar position, unlike the call from onCreateMenu.
        applyBarColors(activity, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.sendScreenView("Movie Detail", null);
        // Paired with the removal in onStop, so a start that follows a stop adds the listener back
        // just once.
        if (null != binding) {
            ((AdvScrollView) binding.d_2).scrollListeners.add(detailScrollListener);
        }
    }

    @Override
    public void onStop() {
        if (null != binding) {
            ((AdvScrollView) binding.d_2).scrollListeners.remove(detailScrollListener);
        }
        // The overflow popup and any shown failure are cleared when the screen stops.
        if (null != actionBarController) {
            actionBarController.dismiss();
        }
        if (null != failure) {
            setFailure(null);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AdvScrollView) binding.d_2).setSizeChangeListener(null);
        stickyView = null;
        // Dropping the job reference lets the next onLoadStart start a new load even if this one
        // is still running.
        movieDataJob = null;
        // From here on, bindMovie and invoke return early and the binding getters throw, until
        // setupViews runs again.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        super.onSaveInstanceState(state);
        state.putString("movieName", movieName);
        state.putInt("ad_height", adHeight);
        // The same scheme onCreate reads back: a count, then idx/pos/ofs per index suffix.
        state.putInt("related_sections_no", relatedSectionPositions.size());
        // keyAt and valueAt walk the entries in ascending key order. e.g. {0: (3, -20), 2: (5, 0)}
        // saves related_sections_no 2, then idx0 0, pos0 3, ofs0 -20, and idx1 2, pos1 5, ofs1 0.
        for (int i = 0; i < relatedSectionPositions.size(); i++) {
            String suffix = String.valueOf(i);
            IntPair pair = relatedSectionPositions.valueAt(i);
            state.putInt("related_section_idx" + suffix, relatedSectionPositions.keyAt(i));
            state.putInt("related_section_pos" + suffix, pair.first);
            state.putInt("related_section_ofs" + suffix, pair.second);
        }
    }

    @Override
    public void onLoadStart(MainActivity activity) {
        // A new request starts only when none is running.
        if (null == movieDataJob || !movieDataJob.isActive()) {
            // The flag is false here, unlike resetBrowse's true, so a cached copy can serve the
            // request.
            movieDataJob = viewModel.getMovieData(movieId, false, true, adHeight);
        }
        // The second argument is true only while no data is bound; onMovieDataState passes the
        // state's progress flag in the same place.
        updateViewState(activity, null == movieData);
    }

    @Override
    public void onLoadFinish(MainActivity activity) {
        // Clearing the job lets the next onLoadStart start a new request.
        movieDataJob = null;
    }

    @Override
    public void resetBrowse(MainActivity activity) {
        super.resetBrowse(activity);
        // Reloads the movie, bypassing the cache.
        movieDataJob = viewModel.getMovieData(movieId, true, true, adHeight);
        updateViewState(activity, null == movieData);
    }

    public final void onMovieDataState(MovieDataState state) {
        // States for other movies are dropped because the view model is shared with the movie info
        // screen, and nothing is applied while the fragment is detached or inactive.
        if (!isAttachedAndActive() || null == state || state.getMovieId() != movieId) {
            return;
        }
        MainActivity activity = getMainActivity();
        // The checks run in this order: an error wins over data, and with neither, the state's
        // progress flag drives the view.
        if (null != state.getError()) {
            setFailure(state.getError());
            updateViewState(activity, false);
        } else if (null != state.getMovieData()) {
            bindMovie(activity, state.getMovieData());
        } else {
            updateViewState(activity, state.getProgress());
        }
    }

    /**
     * A single clip plays at once; with no clip the error is shown.
     */
    public final void onClipsDataState(ClipsDataState state) {
        if (!isAttachedAndActive() || null == state || null == relatedDataJob) {
            return;
        }
        // Cleared before any branch, so an error or an empty result also ends the request.
        relatedDataJob = null;
        MainActivity activity = getMainActivity();
        activity.dismissProgress();
        if (null != state.getError()) {
            setFailure(state.getError());
            updateViewState(activity, false);
            return;
        }
        // With no clips nothing is shown: only a log message is sent, and the progress has already
        // been dismissed.
        if (null == state.getClips() || null == state.getClips().getClip() || state.getClips().getClip().isEmpty()) {
            AnalyticsTracker.logMessage("No trailer for movie " + movieId);
            return;
        }
        // Only the first clip is played, with the movie set as its parent before it goes to
        // playClip.
        Clip clip = state.getClips().getClip().get(0);
        clip.setParent_id(movieId);
        BrowseClickHelper.playClip(activity, movieName, null, getScreenId(), clip);
    }

    public final void bindMovie(MainActivity activity, MovieLoadedData data) {
        // Without views the data is not stored either, so movieData keeps its earlier value.
        if (null == binding) {
            return;
        }
        if (null != failure) {
            setFailure(null);
        }
        movieData = data;
        Movie movie = data.getMovie();
        movieName = movie.getName();
        activity.getToolbar().setTitle(movieName);

        BackdropBinding backdrop = getBackdrop();
        backdrop.backdrop.populateInfo(movie.getName(), movie.getRelease_date(), movie.getMpaa_rating(),
                movie.getRating(), movie.getDescription());
        Boolean saved = VideoUtils.getSavedState(movie);
        // With no known state the movie's attributes are fetched, and it shows as not saved.
        if (null == saved) {
            SyncFlags.INSTANCE.enqueue((byte) 0, movieId, movieName);
            saved = Boolean.FALSE;
        }
        backdrop.backdrop.setFavorite(saved);
        // The backdrop plays the movie.
        backdrop.moviePoster.setOnClickListener(new GenericClickListener(this, activity, data, 0));

        // A stored height of 0, or a missing one, keeps the current adHeight; e.g. a stored 0 with
        // adHeight 181 keeps 181.
        Integer storedAdHeight = data.getAdHeight();
        if (null != storedAdHeight && 0 < storedAdHeight) {
            adHeight = storedAdHeight;
        }
        // The overlay ad is resized to adHeight on every bind, whichever source the height came
        // from.
        ViewGroup.LayoutParams adParams = backdrop.overlayAd.getLayoutParams();
        adParams.height = adHeight;
        backdrop.overlayAd.setLayoutParams(adParams);

        // backdropWidth is 0 until invoke has reported a size, so an early bind requests the
        // backdrop at width 0.
        loadImage(ImageType.backdrop, backdropWidth, backdrop.moviePoster, R.drawable.backdrop_movie);
        loadImage(ImageType.poster, activity.getResources().getDimensionPixelSize(R.dimen.subposter_width),
                backdrop.subPoster, R.drawable.poster_movie_2x);

        // Sources and related rows are filled before updateViewState and restoreScroll, so the
        // scroll is restored over the full content.
        bindSources(activity, movie);
        bindRelated(activity, data);
        updateViewState(activity, false);
        restoreScroll(activity);
    }

    public final void loadImage(ImageType type, int width, ImageView target, int placeholder) {
        ImageLoader loader = new ImageLoader();
        ImageRequestState request = loader.state;
        request.videoType = Video.VideoType.movie;
        request.imageType = type;
        loader.setRequestIds(movieId, -1L);
        request.defaultWidth = width;
        loader.imageView = target;
        loader.resourceId = placeholder;
        loader.load();
    }

    /**
     * One row per source the stored configuration knows. A source that plays on this device
     * starts its player; any other opens its app page, as its info icon always does.
     */
    public final void bindSources(MainActivity activity, Movie movie) {
        PanelSectionBinding panel = getSourcesPanel();
        LinearLayout rows = (LinearLayout) panel.sourcesPanels;
        // Cleared first, so binding again does not duplicate rows.
        rows.removeAllViews();
        List<Source> sources = movie.getSource();
        int index = 0;
        if (null != sources) {
            for (Source source : sources) {
                com.welvibex.android.model.configuration.Source stored;
                // A source the stored configuration cannot give is reported and skipped; it gets
                // no row and does not advance index.
                try {
                    stored = SourcesStorageHolder.INSTANCE.getSourceById(source.getId());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    continue;
                }
                View row = LayoutInflater.from(activity).inflate(R.layout.source_panel, rows, false);
                SourcePanelHolder holder = new SourcePanelHolder();
                holder.attrsWrapper = ViewBindings.findChildViewById(row, R.id.attrs_wrapper);
                holder.adsIcon = ViewBindings.findChildViewById(row, R.id.ico_ads);
                holder.airplayIcon = ViewBindings.findChildViewById(row, R.id.ico_airplay);
                holder.bingeOnIcon = ViewBindings.findChildViewById(row, R.id.ico_binge_on);
                holder.captionsIcon = ViewBindings.findChildViewById(row, R.id.ico_captions);
                holder.chromecastIcon = ViewBindings.findChildViewById(row, R.id.ico_chromecast);
                holder.rokuIcon = ViewBindings.findChildViewById(row, R.id.ico_roku);
                holder.sourceInfoIcon = ViewBindings.findChildViewById(row, R.id.ico_source_info);
                holder.clickableArea = ViewBindings.findChildViewById(row, R.id.panel_clickable_area);
                holder.panelContent = ViewBindings.findChildViewById(row, R.id.panel_content);
                holder.divider = ViewBindings.findChildViewById(row, R.id.source_panel_divider);
                holder.topRow = ViewBindings.findChildViewById(row, R.id.top_row);
                row.setTag(holder);

                // A capability flag of 0 hides its icon, and any other value shows it. Binge-on is
                // always hidden, and the Roku icon shows only for a Roku source while a cached
                // device list exists.
                holder.adsIcon.setVisibility(0 == stored.getAds() ? View.GONE : View.VISIBLE);
                holder.captionsIcon.setVisibility(0 == stored.getClosed_captions() ? View.GONE : View.VISIBLE);
                holder.airplayIcon.setVisibility(0 == stored.getAirplay() ? View.GONE : View.VISIBLE);
                holder.chromecastIcon.setVisibility(0 == stored.getChromecast() ? View.GONE : View.VISIBLE);
                holder.bingeOnIcon.setVisibility(View.GONE);
                holder.rokuIcon.setVisibility(stored.isRokuSource() && null != CastDiscovery.getCachedRokuDevices() ? View.VISIBLE : View.GONE);
                holder.sourceInfoIcon.setType(3);
                // A colour or entry that fails, such as a value Color.parseColor rejects, skips
                // the row: the row is inflated but never added, and index stays the same. A stored
                // colour of FF8800 parses as #FF8800.
                try {
                    holder.sourceInfoIcon.setIconColor(Color.parseColor('#' + stored.getColor()));
                    holder.panelContent.item = new SourceEntry(stored, source.add_on, source.getLabel());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    continue;
                }
                // index counts added rows, so only the first shown row lacks a divider, even when
                // earlier sources were skipped.
                holder.divider.setVisibility(0 != index ? View.VISIBLE : View.GONE);

                holder.attrsWrapper.setOnClickListener(new OpenFragmentClickListener(activity, source, 0));
                if (stored.isCompatible()) {
                    holder.clickableArea.setOnClickListener(SourceLauncher.createSourcePlayer(activity, source,
                            getScreenId(), movieId, Video.Type.movie, movieName, 0L, null, null, null,
                            sources, null, null, this, null));
                } else {
                    holder.clickableArea.setOnClickListener(new OpenFragmentClickListener(activity, source, 1));
                }
                rows.addView(row);
                ++index;
            }
        }
        // With no row added the unavailable message shows; otherwise it is hidden, so a rebind
        // that finds sources clears an earlier message.
        if (0 == index) {
            updateUnavailableMessage(movie);
        } else {
            ((View) panel.panelContentUnavail).setVisibility(View.GONE);
        }
    }

    /**
     * Tells that the movie plays nowhere here; once it is on the watchlist the message says the
     * user will hear when it does.
     */
    public final void updateUnavailableMessage(Movie movie) {
        PanelSectionBinding panel = getSourcesPanel();
        // saved picks both the text and the info icon type: 1 when saved, 0 otherwise.
        boolean saved = VideoUtils.isSaved(movie);
        ((View) panel.panelContentUnavail).setVisibility(View.VISIBLE);
        int message = saved ? R.string.movie_unavailable_fav : R.string.native_unavailable2;
        ((TextView) panel.description).setText(message);
        ((SourceInfoIcon) panel.sourceInfoIcon).setType(saved ? 1 : 0);
    }

    /**
     * One horizontal row per related section, in order. Rows stop at a missing section, so row i
     * always shows section i.
     */
    public final void bindRelated(MainActivity activity, MovieLoadedData data) {
        LinearLayout rows = getRelatedRows();
        // Cleared first. A null result or section list leaves the area empty and skips the
        // listener task posted at the end.
        rows.removeAllViews();
        Sections related = data.getRelatedMovies();
        if (null == related || null == related.getSection()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        int index = 0;
        for (Section section : related.getSection()) {
            // Rows after a null section are dropped, not shifted, so saved positions keyed by
            // index still match their rows.
            if (null == section) {
                FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Null related section at position: " + index));
                break;
            }
            View row = inflater.inflate(R.layout.related_shows, rows, false);
            View divider = ViewBindings.findChildViewById(row, R.id.related_section_divider);
            RecyclerView list = ViewBindings.findChildViewById(row, R.id.section_list);
            RobotoTextView title = ViewBindings.findChildViewById(row, R.id.section_title);
            // Only the first row gets a divider, the reverse of the sources panel.
            divider.setVisibility(0 == index ? View.VISIBLE : View.GONE);
            // The ** markers are removed for display, so "Because you liked **X**" shows as
            // "Because you liked X", while the adapter still gets the title with its markers.
            title.setText(doubleStarPattern.matcher(section.getTitle()).replaceAll(""));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            list.setLayoutManager(layoutManager);
            list.addItemDecoration(new SpacingDecoration(activity, 0));
            list.setItemAnimator(null);
            TopPicksAdapter adapter = new TopPicksAdapter(activity, actionHandler, new ClickAction(this, 14));
            adapter.setData(index, section.getTitle(), section.getSourceData(), section.getSection_response(), false);
            list.setAdapter(adapter);
            rows.addView(row);
            // A position saved for this row index is handed to a task posted to the list, so the
            // task runs only after the row has been added and the current work is done.
            IntPair saved = relatedSectionPositions.get(index);
            if (null != saved) {
                list.post(new com.google.android.exoplayer2.video.c_2(27, list, saved));
            }
            ++index;
        }
        // The rows' scroll listeners are added once they are laid out.
        Application.instance.post(new com.google.android.exoplayer2.video.c_2(24, this, data));
    }

    /**
     * Plays the movie on the first of its sources that plays on this device; when none does, the
     * sources panel says so.
     */
    public final void watchMovie(MainActivity activity, MovieLoadedData data) {
        Movie movie = data.getMovie();
        // Cleared on entry, whatever the outcome below.
        watchRequested = false;
        List<Source> sources = movie.getSource();
        if (null != sources) {
            for (Source source : sources) {
                com.welvibex.android.model.configuration.Source stored;
                try {
                    // As in bindSources, a failing lookup is reported and the source is skipped.
                    stored = SourcesStorageHolder.INSTANCE.getSourceById(source.getId());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    continue;
                }
                // The first compatible source in list order plays and ends the search, and only
                // then is the Watch Pressed event sent.
                if (stored.isCompatible()) {
                    AnalyticsTracker.sendGaEvent("Movie Detail", null, "Watch Pressed", movie.getName(), 0);
                    SourceLauncher.createSourcePlayer(activity, source, getScreenId(), movieId, Video.Type.movie,
                            movie.getName(), 0L, null, null, null, sources, null, null, this, null)
                            .playSource(stored, true);
                    return;
                }
            }
        }
        // Reached when there is no source list or no compatible source, so the sources panel shows
        // the unavailable message.
        updateUnavailableMessage(movie);
    }

    /**
     * Marks the movie watched or not: stored and queued for the server when signed in, otherwise
     * the user is asked to sign in first.
     */
    public final void setWatched(MainActivity activity, boolean watched) {
        BrowseFragment.recordWatchedState(this, movieId, Video.Type.movie, movieName, null, null, null, watched);
    }

    /** Opens the movie info screen. */
    public final void openRelatedMovie(MainActivity activity, Movie movie) {
        Bundle args = new Bundle();
        // Uses the same keys this screen's onCreate reads.
        args.putLong("movieId", movie.getId());
        args.putString("movieName", movie.getName());
        MovieInfoFragment fragment = new MovieInfoFragment();
        fragment.setArguments(args);
        activity.pushFragment(fragment);
    }

    /**
     * Applies the toolbar, title and status bar colours; with resetPosition the toolbar is also
     * brought fully into view.
     */
    public final void applyBarColors(MainActivity activity, boolean resetPosition) {
        if (resetPosition) {
            activity.setToolbarPosition(0, null, hashCode());
        }
        Toolbar toolbar = activity.getToolbar();
        // A new ColorDrawable is made on each call, so the toolbar shows toolbarColor as it is at
        // that moment.
        toolbar.setBackground(new ColorDrawable(toolbarColor));
        toolbar.setTitleTextColor(titleColor);
        activity.getWindow().setStatusBarColor(statusBarColor);
    }

    /** Sizes the backdrop from the scroll view's size, so one image request covers both orientations. */
    @Override
    public void invoke(int width, int shorterSide, int longerSide) {
        if (null == binding) {
            return;
        }
        PosterView poster = getBackdrop().moviePoster;
        poster.fixedWidth = width;
        // e.g. width 1080 with sides 1080 and 1920 (portrait) gives a height of 1920, and width
        // 1920 (landscape) gives 1080; backdropWidth is 1920 in both.
        poster.fixedHeight = width == shorterSide ? longerSide : shorterSide;
        backdropWidth = longerSide;
    }

    @Override
    public final int getScreenId() {
        return 33;
    }

    @Override
    public final String getDeepLink(MainActivity activity) {
        return DeepLinks.buildDeepLink(Video.Type.movie, movieId, null);
    }

    @Override
    public final void refreshAd() {
        requestAds(movieId, "movie", String.valueOf(movieId), "movie");
    }

    @Override
    public final void onAdHeightChanged(int height) {
        // The new height is kept for this screen, passed to screens opened later through the
        // static default, and sent to the view model for this movie.
        adHeight = height;
        defaultAdHeight = height;
        viewModel.updateMovieAdHeight(movieId, height);
    }

    /** The source handlers pass a movie's episode id, which is 0. */
    @Override
    public final boolean canStartVideo(long episodeId) {
        return 0L == episodeId && null != movieData;
    }

    @Override
    public final long getVideoRuntime() {
        // With no data or an empty runtime, DEFAULT_RUNTIME is returned.
        if (null == movieData || TextUtils.isEmpty(movieData.getMovie().getRuntime())) {
            return DEFAULT_RUNTIME;
        }
        try {
            // Converts minutes to milliseconds; e.g. 105 minutes gives 6,300,000. A result of 0 or
            // less, or a parse error, gives DEFAULT_RUNTIME instead.
            long runtime = (long) (DateFormatter.parseMinutes(movieData.getMovie().getRuntime()) * 60000.0F);
            return runtime > 0 ? runtime : DEFAULT_RUNTIME;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return DEFAULT_RUNTIME;
        }
    }

    @Override
    public final boolean isAlreadyWatched() {
        // A missing flag counts as not watched.
        return Boolean.TRUE.equals(EventFlags.INSTANCE.getMovieFlag(movieId));
    }

    /** A movie has no next episode to offer. */
    @Override
    public final boolean canShowWatchNext() {
        return false;
    }

    @Override
    public final void playVideo(MainActivity activity) {
        activity.openReferenceFragment(ReferenceKind.REF_WATCHED_MOVIE, new SimpleEntityChange(movieId, true),
                "Movie Detail - Mark as Watched on Return", false, null);
    }

    @Override
    public final void launchNextEpisode(MainActivity activity) {
        // canShowWatchNext returns false for this class.
        throw new IllegalStateException("A movie has no next episode");
    }

    /**
     * State 2 only redraws; any other state stores the watched value.
     */
    @Override
    public final void setPlayState(int state, boolean watched) {
        if (2 != state) {
            SyncFlags.INSTANCE.addWatchlist(movieId, movieName, null, watched);
        }
        if (null != actionBarController) {
            // The menu choice is read back from isAlreadyWatched rather than taken from watched.
            actionBarController.selectChoice(R.id.toggle_watched, isAlreadyWatched() ? 1 : 0);
        }
    }

    @Override
    public final void showWatchNextDialog(MainActivity activity, MarkWatchedDialog dialog) {
        dialog.setVideoInfo(false, Video.VideoType.movie, movieName, null, movieId, movieId);
        AnalyticsTracker.sendGaEvent("Movie Detail", null, "Mark as Watched Dialog", "Loaded", 0);
    }

    @Override
    public final void saveState(Bundle state) {
        // Uses the same movieName key as onSaveInstanceState.
        state.putString("movieName", movieName);
    }

    @Override
    public final void restoreState(Bundle state) {
        movieName = state.getString("movieName", movieName);
    }

    @Override
    public final Object getContent() {
        // Null after onDestroyView.
        return binding;
    }

    /**
     * No top margin: the page stays at the window's top, so the backdrop lies behind the bars,
     * which fade in on scroll. Its progress and failure views are centred and need no offset.
     */
    @Override
    public final void applyTopInset(MainActivity activity, Insets insets, ViewGroup targetView) {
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
    public final View getScrollView() {
        // Null when there are no views.
        return null == binding ? null : (View) binding.d_2;
    }

    @Override
    public final View getToolbarView() {
        return null;
    }

    @Override
    public final String getKey() {
        return "Movie Detail";
    }

    @Override
    public final int size2() {
        return 0;
    }

    @Override
    public final int getItemCount() {
        // 1 once data is bound, otherwise 0.
        return null == movieData ? 0 : 1;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.movie_detail;
    }

    @Override
    public final Integer getEmptyIconRes() {
        return R.drawable.no_movie_logo;
    }

    @Override
    public final Integer getEmptyTitleRes() {
        return R.string.no_movie_info_available;
    }

    @Override
    public final String getEmptyDescription() {
        return null;
    }

    @Override
    public final View getAdView() {
        return stickyView;
    }

    @Override
    public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.movie, menu);
        // false keeps the toolbar where it is and only reapplies the colours.
        applyBarColors(getMainActivity(), false);
    }

    @Override
    public final boolean onMenuItemSelected(@NonNull MenuItem item) {
        MainActivity activity = getMainActivity();
        if (android.R.id.home == item.getItemId()) {
            activity.handleBackNavigation(this);
            return true;
        }
        if (R.id.action_search == item.getItemId()) {
            activity.openSearch();
            return true;
        }
        // Other items are left to other menu providers.
        return false;
    }
}
