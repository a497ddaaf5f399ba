/*
 * Runs the Top Picks screen: it binds the list layout, fills a TopPicksAdapter with one row per
 * usable section from stored or newly loaded data, and switches between list, progress and error
 * views. Loads go through DataManager, and each load restarts a 90-second timeout task.
 * resetBrowse clears the rows and then reloads. Event-bus handlers on the main thread rebind rows
 * when content changes, and reset the screen when a playback error concerns a video that is shown.
 * Clicks open filtered or category browse screens or hand a video to BrowseClickHelper. onResume
 * starts a survey with user and device properties.
 */
package app.toppicks;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import actions.ClickAction;
import app.ads2.AdapterNotifier;
import app.ads2.AnalyticsTracker;
import app.ads2.VideoUtils;
import org.greenrobot.eventbus.Subscribe;
import app.binding.ListScreenBinding;
import app.binding.PanelSectionBinding;
import app.browse.BrowseClickHelper;
import app.browse.BrowseFragment;
import app.browse.BrowseFragment2;
import app.browse.filter.FilteredBrowseFragment;
import app.callbacks.DeviceIdentifiers;
import app.config.ContentSync;
import app.config.DataManager;
import app.data.index.PlaybackErrorEvent;
import app.events.ContentUpdatedEvent;
import app.filter2.FilterKeyType;
import app.filter2.GroupKey;
import amplitude.tasks.SearchTask;
import app.strings.StringHelper;
import app.ui2.BrowseCallbacks;
import app.ui2.DelayedRefreshTask;
import app.ui2.BaseListFragment;
import app.ui2.MainTabsFragment;

import com.google.android.gms.iid.i_2;
import com.google.common.reflect.n0_2;
import com.google.firebase.concurrent.q_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.wootric.androidsdk.Wootric;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LoggedOutPremiumPrefsHolder;
import com.welvibex.android.data.storage.SecondaryPrefsHolder;
import com.welvibex.android.data.storage.SharedObjectHolder;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.StorageState;
import com.welvibex.android.data.storage.TopPicksStorage;
import com.welvibex.android.data.storage.TopPicksStorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Section;
import com.welvibex.android.model.browse.SectionResponseClips;
import com.welvibex.android.model.browse.SectionResponseEpisode;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.TopPicks;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.configuration.ABTest;
import com.welvibex.android.model.user.User;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.android.view.widgets.SizeAwareRecyclerView;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.ThreadMode;

/**
 * State below survives view recreation except binding and adapter, which exist only between
 * onCreateView and onDestroyView, so any method that touches views must run inside that window.
 */
public final class TopPicksFragment extends BrowseFragment
        implements BrowseCallbacks, SectionListener {
    public static final int DEFAULT_MODE;

    /**
     * Created on the first loadTopPicks call and reused after that; each load removes its pending
     * post before posting it again, so loads started here queue only one timeout at a time.
     */
    public SearchTask timeoutTask;
    public ListScreenBinding binding;
    /**
     * Cleared by loadSections; while it is set, a ContentUpdatedEvent may rebind every row.
     */
    public boolean pendingRefresh;
    /**
     * Set once a content update has rebound the rows, and recomputed by loadSections as whether
     * all clip source logos are cached; while true, further ContentUpdatedEvents are ignored.
     */
    public boolean hasPendingUpdate;
    public TopPicksAdapter adapter;
    /**
     * Limits the no-network analytics event to one report per fragment instance, since nothing
     * here sets it back to false.
     */
    public boolean errorShown = false;
    /**
     * Handed to each TopPicksAdapter built in onCreateView, so it outlives any single view and
     * adapter.
     */
    public final SparseArray itemCache = new SparseArray<>();

    static {
        DEFAULT_MODE = 0;
    }

    // region browse management

    @Override
    public final void onLoadStart(MainActivity activity) {
        // Starts a load with the current storage state; onLoadFinish differs only in first marking
        // the stored Top Picks as refreshing.
        loadTopPicks(activity);
    }

    @Override
    public final void onLoadFinish(MainActivity activity) {
        TopPicksStorageHolder.INSTANCE.setState(StorageState.refreshing);
        loadTopPicks(activity);
    }

    @Override
    public final void resetBrowse(MainActivity activity) {
        super.resetBrowse(activity);
        TopPicksAdapter adapter = this.adapter;
        ArrayList sections = adapter.sections;
        // The size is taken before clear(), because the removal notice needs the old count; with 7
        // rows the adapter is told that positions 0 to 6 were removed, and with none it is told
        // nothing.
        int size = sections.size();
        if (size > 0) {
            sections.clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
        // Rows go back to the full-size layout, and storage is marked refreshing and the progress
        // view shown before the new load begins.
        adapter.isCompact = false;
        TopPicksStorageHolder.INSTANCE.setState(StorageState.refreshing);
        refreshViewState(activity, true);
        loadTopPicks(activity);
    }

    /**
     * Restarts the timeout at 90000 ms (90 seconds) and asks DataManager for data; a second call
     * within 90 seconds pushes the timeout back rather than queuing another one.
     */
    public final void loadTopPicks(MainActivity activity) {
        // stop any previous timeout task
        SearchTask timeoutTask = this.timeoutTask;
        if (timeoutTask != null)
            Application.instance.removeCallbacks(timeoutTask);
        else
            this.timeoutTask = new SearchTask(this, 21);
        // schedule the load timeout
        Application.instance.postDelayed(this.timeoutTask, 90000L);
        // show the progress view right away unless a refresh is already running
        if (!this.refreshing)
            refreshViewState(activity, true);
        // The A/B test reference and the refreshing flag are read now, so later changes to either
        // do not reach this load's callback.
        ABTest abTest = DataManager.getInstance().abTest;
        boolean log = this.refreshing;
        DataManager.getInstance().load(new TopPicksLoadCallback(this, abTest, activity, log), false);
    }

    @Override
    public final int getTopOffset() {
        return 0;
    }

    @Override
    public final int size2() {
        return 0;
    }

    @Override
    public final boolean isMainScreen() {
        return true;
    }

    @Override
    public final void clearLoadTask() {
        // Drops the finished load task. If the fragment is still attached and active, it records a
        // non-fatal TimeoutException whose message gives the row count, whether a failure is set,
        // whether the swipe refresh is showing, and DataManager's debug info, for example "Top
        // Picks, A: 0, F: Y, V: false, " followed by that info.
        loadTask = null;
        if (!isAttachedAndActive()) return;
        String debugInfo = new StringBuilder("Top Picks, A: ").append(adapter.sections.size())
                .append(", F: ").append(failure != null ? "Y" : "N")
                .append(", V: ").append(((SwipeRefreshLayout) binding.divider).isRefreshing())
                .append(", ").append(DataManager.getInstance().getDebugInfo()).toString();
        FirebaseCrashlytics.getInstance().recordException(
                new TimeoutException(debugInfo)
        );
    }

    @Override
    public final View getToolbarView() {
        return null;
    }
    // endregion

    // region view management

    @Override
    public final int getItemCount() {
        // The count stays 0 until DataManager reports loaded for these flags, even if the adapter
        // already holds rows.
        if (!DataManager.getInstance().isLoaded(true, true)) {
            return 0;
        }
        return adapter.sections.size();
    }

    @Override
    public final int getLayoutRes() {
        throw null;
    }

    @Override
    public final String getKey() {
        return "Top Picks";
    }

    @Override
    public final void adjustOverlayMargins(
            MainActivity activity, List rectList, ViewGroup navigationBar, View adContainer
    ) {
        super.adjustOverlayMargins(activity, rectList, navigationBar, adContainer);
        LinearLayout footer = (LinearLayout) binding.footer;
        // The panel wins when both are visible; the footer is used only while the panel is hidden.
        View overlay = binding.panel.getVisibility() == View.VISIBLE ? binding.panel :
                footer.getVisibility() == View.VISIBLE ? footer : null;
        // if neither overlay is visible, or if the overlay is collapsed, ignore
        if (overlay == null || overlay.getWidth() == 0 || overlay.getHeight() == 0) return;
        // A null area list resets the margins of all three views to zero.
        if (rectList == null) {
            applyHorizontalMargins(0, 0);
            return;
        }
        // create a rectangle representing the actual visible drawable region of the overlay
        Rect overlayArea = new Rect();
        overlay.getDrawingRect(overlayArea);
        // move the rectangle into the drawer layout's coordinates
        activity.getDrawerLayout().offsetDescendantRectToMyCoords(overlay, overlayArea);
        // the rectangle spans the full width
        overlayArea.left = 0;
        overlayArea.right = activity.getDrawerLayout().getWidth();
        // find the maximum margins required
        int leftMargin = 0, rightMargin = 0, buttonSize = getResources()
                .getDimensionPixelSize(R.dimen.toolbar_height);
        for (Rect viewArea : (List<Rect>) rectList) {
            // Areas ending at or above the overlay top plus the top offset are skipped. An area
            // within buttonSize of the right edge sets the right margin to its distance from that
            // edge (width 1080, area left 950 gives 130); one within buttonSize of the left edge
            // sets the left margin to its right coordinate; areas in between are ignored.
            if (viewArea.bottom > overlayArea.top + getTopOffset()) // areas above the overlay are ignored
                if (viewArea.right > overlayArea.right - buttonSize)
                    rightMargin = Math.max(rightMargin, overlayArea.right - viewArea.left);
                else if (viewArea.left < overlayArea.left + buttonSize)
                    leftMargin = Math.max(leftMargin, viewArea.right);
        }
        // The widest area found on each side sets the margins, and panel, footer and list are
        // shifted together.
        applyHorizontalMargins(leftMargin, rightMargin);
    }

    /**
     * Gives the panel, footer and refresh layout the same horizontal margins. Each view's layout
     * params are reassigned only when a margin actually changed, so repeated calls with equal
     * values cause no new layout request.
     */
    public final void applyHorizontalMargins(int leftMargin, int rightMargin) {
        ViewGroup.MarginLayoutParams panel = (ViewGroup.MarginLayoutParams)
                (binding.panel.getLayoutParams());
        ViewGroup.MarginLayoutParams footer = (ViewGroup.MarginLayoutParams)
                (((LinearLayout) binding.footer).getLayoutParams());
        ViewGroup.MarginLayoutParams divider = (ViewGroup.MarginLayoutParams)
                (((SwipeRefreshLayout) binding.divider).getLayoutParams());
        if (panel.leftMargin != leftMargin || panel.rightMargin != rightMargin) {
            panel.leftMargin = leftMargin;
            panel.rightMargin = rightMargin;
            binding.panel.setLayoutParams(panel);
        }
        if (footer.leftMargin != leftMargin || footer.rightMargin != rightMargin) {
            footer.leftMargin = leftMargin;
            footer.rightMargin = rightMargin;
            ((LinearLayout) binding.footer).setLayoutParams(footer);
        }
        if (divider.leftMargin != leftMargin || divider.rightMargin != rightMargin) {
            divider.leftMargin = leftMargin;
            divider.rightMargin = rightMargin;
            ((SwipeRefreshLayout) binding.divider).setLayoutParams(divider);
        }
    }

    @Override
    public final void refreshViewState(
            MainActivity activity, boolean updateTitle
    ) {
        // The base state switch comes first. After it, a view inside backdropImage (when
        // updateTitle is true) or inside posterImage (when it is false and a failure is set) is
        // shown only once DataManager reports loaded for false, true, and is hidden otherwise.
        // With updateTitle false and no failure, neither view is touched.
        updateViewState(activity, updateTitle);
        if (updateTitle) {
            ((n0_2) binding.backdropImage).j().setVisibility(
                    DataManager.getInstance().isLoaded(false, true) ?
                            View.VISIBLE : View.GONE);
        } else if (failure != null) {
            ((n0_2) binding.posterImage).j().setVisibility(
                    DataManager.getInstance().isLoaded(false, true) ?
                            View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final Integer getEmptyIconRes() {
        return R.drawable.no_movie_logo;
    }

    @Override
    public final String getEmptyDescription() {
        return null;
    }

    @Override
    public final Integer getEmptyTitleRes() {
        return R.string.no_movies_shows_available;
    }

    @Override
    public final void setFailure(Throwable message) {
        // Base handling runs first. The analytics event fires only for a non-null failure and only
        // once per instance. Its label is Logged In: followed by the email, or unknown when there
        // is no user or the email is empty; a logged-out user gives Not Logged In.
        super.setFailure(message);
        if (message != null && !errorShown) {
            UserStorage userStorage = StorageHolder.INSTANCE;
            String status;
            if (userStorage.isLoggedIn()) {
                // try to find the user's email address
                User user = userStorage.getUser();
                String email = user != null ? user.getEmail() : "unknown";
                status = "Logged In: " + (email.equals("") ? "unknown" : email);
            } else status = "Not Logged In";
            AnalyticsTracker.sendGaEvent("Top Picks", null, "No Network Screen Shown", status, 0);
            errorShown = true;
        }
    }

    @Override
    public final boolean isAutoScroll() {
        // Auto-scroll is on only while the parent pager shows page index 1; a missing parent is
        // treated as a state error rather than as false.
        MainTabsFragment parent = (MainTabsFragment) getParentFragment();
        if (parent == null) {
            throw new IllegalStateException("Fragment is not attached to its parent");
        }
        return ((ViewPager2) parent.binding.c).getCurrentItem() == 1;
    }

    @Override
    public final Object getContent() {
        return binding;
    }

    @Override
    public final void refreshAd() {
        // Requests ads with no delay under the TopPicks key.
        requestAds(0L, "TopPicks", "0", "none");
    }
    // endregion

    @Override
    public final View getScrollView() {
        return (SizeAwareRecyclerView) binding.frame;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is rebound while the view is detached or inactive.
        if (!isAttachedAndActive()) return;
        TopPicksAdapter adapter = this.adapter;
        getMainActivity();
        // Rebinds every section row, after the header, so cells lay out again for the new
        // configuration.
        adapter.notifyItemRangeChanged(1, adapter.sections.size());
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        MainActivity activity = getMainActivity();
        // Inflated without a parent; the same root is returned later through the binding.
        View view = inflater.inflate(R.layout.activity_toppicks, null, false);
        // The layout is bound by hand. Each required child is looked up in turn, and missingId is
        // set just before each lookup, so the first absent view stops the chain and its name goes
        // into the NullPointerException at the end; for example, a layout without refresh_view
        // gives a message naming refresh_view.
        int missingId = R.id.bottom_ad;
        RelativeLayout bottomAd = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.bottom_ad);
        if (bottomAd != null) {
            missingId = R.id.content_view;
            SizeAwareRecyclerView contentView = (SizeAwareRecyclerView) ViewBindings.findChildViewById(view,
                    R.id.content_view);
            if (contentView != null) {
                missingId = R.id.error_static_header;
                View errorHeaderView = ViewBindings.findChildViewById(view, R.id.error_static_header);
                if (errorHeaderView != null) {
                    n0_2 errorHeader = n0_2.f(errorHeaderView);
                    missingId = R.id.error_view_wrapper;
                    LinearLayout errorWrapper = (LinearLayout) ViewBindings.findChildViewById(view,
                            R.id.error_view_wrapper);
                    if (errorWrapper != null) {
                        missingId = R.id.progress_static_header;
                        View progressHeaderView = ViewBindings.findChildViewById(view,
                                R.id.progress_static_header);
                        if (progressHeaderView != null) {
                            n0_2 progressHeader = n0_2.f(progressHeaderView);
                            missingId = R.id.progress_view_wrapper;
                            LinearLayout progressWrapper = (LinearLayout) ViewBindings.findChildViewById(view,
                                    R.id.progress_view_wrapper);
                            if (progressWrapper != null) {
                                missingId = R.id.refresh_view;
                                SwipeRefreshLayout refreshView = (SwipeRefreshLayout) ViewBindings
                                        .findChildViewById(view, R.id.refresh_view);
                                if (refreshView != null) {
                                    missingId = R.id.top_picks_failure;
                                    View failureView = ViewBindings.findChildViewById(view,
                                            R.id.top_picks_failure);
                                    if (failureView != null) {
                                        PanelSectionBinding failureBinding = PanelSectionBinding.bindError(failureView);
                                        missingId = R.id.top_picks_progress;
                                        View progressView = ViewBindings.findChildViewById(view,
                                                R.id.top_picks_progress);
                                        if (progressView != null) {
                                            RelativeLayout progressLayout = (RelativeLayout) progressView;
                                            i_2 progressBinding = new i_2(26, progressLayout, progressLayout);
                                            // binding is assigned inside this call, so it is
                                            // already set when setupAdLayout and every later step
                                            // read it.
                                            setupAdLayout((binding = new ListScreenBinding((RelativeLayout) view,
                                                    bottomAd, contentView, errorHeader, errorWrapper,
                                                    progressHeader, progressWrapper, refreshView,
                                                    failureBinding, progressBinding)).getRelativeRoot(),
                                                    activity, inflater, savedInstanceState);
                                            // setup the adapter
                                            adapter = new TopPicksAdapter(activity, itemCache, this,
                                                    actionHandler);
                                            // networkFailureView and mainProgress are the views
                                            // the base class uses for its error and progress
                                            // states.
                                            LinearLayout panel = (LinearLayout) (networkFailureView = binding.panel);
                                            // The panel becomes the base class's error view and
                                            // gets its error content bound here, before its
                                            // failure binding root is made visible.
                                            bindErrorView(getMainActivity(), panel);
                                            ((PanelSectionBinding) binding.title).getRoot()
                                                    .setVisibility(View.VISIBLE);
                                            mainProgress = (LinearLayout) binding.footer;
                                            ((i_2) binding.subtitle).j().setVisibility(View.VISIBLE);
                                            // The bottom padding of both header views is set to 0
                                            // while the other sides keep their values.
                                            View poster = ((n0_2) binding.posterImage).j();
                                            poster.setPadding(poster.getPaddingLeft(), poster.getPaddingTop(),
                                                    poster.getPaddingRight(), 0);
                                            View backdrop = ((n0_2) binding.backdropImage).j();
                                            backdrop.setPadding(backdrop.getPaddingLeft(), backdrop.getPaddingTop(),
                                                    backdrop.getPaddingRight(), 0);
                                            ((RobotoTextView) ((n0_2) binding.posterImage).d_2)
                                                    .setOnClickListener(new ModeClickListener(this, 0));
                                            ((RobotoTextView) ((n0_2) binding.posterImage).b)
                                                    .setOnClickListener(new ModeClickListener(this, 1));
                                            ((RobotoTextView) ((n0_2) binding.backdropImage).d_2)
                                                    .setOnClickListener(new ModeClickListener(this, 2));
                                            ((RobotoTextView) ((n0_2) binding.backdropImage).b)
                                                    .setOnClickListener(new ModeClickListener(this, 3));
                                            // setup the list
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(
                                                    getActivity(), RecyclerView.VERTICAL, false);
                                            ((SizeAwareRecyclerView) binding.frame)
                                                    .setItemAnimator(new TopPicksItemAnimator());
                                            ((SizeAwareRecyclerView) binding.frame).setLayoutManager(layoutManager);
                                            ((SizeAwareRecyclerView) binding.frame).setAdapter(adapter);
                                            // show stored data if it exists, otherwise show the progress view
                                            if (DataManager.getInstance().isLoaded(false, true)) {
                                                // Stored rows are shown only when DataManager is
                                                // loaded, loadTopPicks(true) gives null, and
                                                // loadTopPicks(false) gives data whose state is not
                                                // reloading. Those rows are shown compact and a
                                                // refresh is started. When loadTopPicks(true) is
                                                // non-null, nothing is shown here; in the remaining
                                                // cases the progress view is shown.
                                                TopPicksStorage topPicksStorage = TopPicksStorageHolder.INSTANCE;
                                                if (topPicksStorage.loadTopPicks(true) == null) {
                                                    TopPicks topPicks = topPicksStorage.loadTopPicks(false);
                                                    StorageState state = topPicksStorage.state;
                                                    if (topPicks != null && state != StorageState.reloading) {
                                                        loadSections(activity, topPicks, true);
                                                        refreshViewState(activity, false);
                                                        startRefresh();
                                                    } else {
                                                        refreshViewState(activity, true);
                                                    }
                                                }
                                            } else {
                                                refreshViewState(activity, true);
                                            }
                                            // The success path returns here; falling out of the
                                            // chain means a required view was missing.
                                            return binding.getRelativeRoot();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the missing id for the
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        ((SizeAwareRecyclerView) binding.frame).setAdapter(null);
        // The adapter is detached from the list before it is dropped. binding is cleared only
        // after super.onDestroyView returns, so it stays set during the base teardown.
        adapter = null;
        super.onDestroyView();
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ContentUpdatedEvent ignored) {
        if (!isAttachedAndActive()) return;
        // Rebinds every row at most once per cycle. It acts only while pendingRefresh is set and
        // hasPendingUpdate is clear, and then sets hasPendingUpdate, so later events are ignored
        // until that flag is reset.
        if (pendingRefresh && !hasPendingUpdate) {
            hasPendingUpdate = true;
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackErrorEvent event) {
        if (!isAttachedAndActive()) return;
        // Scans rows in order and stops at the first video matching the event. A movie event
        // matches movie items with the same id; any other event matches TV items with the same id.
        // A match resets the whole screen, which clears the rows and reloads.
        boolean update = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row's view type is used as an index into an array of values, and only rows
            // whose value is 5, 2 or 8 have their section's videos searched.
            int viewType = q_2._values()[adapter.getItemViewType(i)];
            if (5 == viewType || 2 == viewType || 8 == viewType) {
                for (ObjectWithId object : adapter.getSectionItem(i).section.getSection_response()
                        .getVideo()) {
                    boolean matches = event.videoType == Video.Type.movie
                            ? VideoUtils.getVideoType2(object) == Video.VideoType.movie
                                    && event.sourceId == VideoUtils.getShowOrVideoId(object)
                            : VideoUtils.getVideoType2(object) == Video.VideoType.tv
                                    && event.sourceId == VideoUtils.getShowOrVideoId(object);
                    if (matches) {
                        update = true;
                        break;
                    }
                }
                if (update) break;
            }
        }
        if (update) resetBrowse(getMainActivity());
    }

    @Override
    public final void onResume() {
        // Each resume initialises the survey SDK with two values that are read from resources and
        // decoded first. It then sets properties for logged-in state, premium and device class,
        // and asks for a survey.
        super.onResume();
        UserStorage userStorage = StorageHolder.INSTANCE;
        ClickAction clickAction = SharedObjectHolder.instance;
        Wootric wootric = Wootric.init(getActivity(),
                clickAction.decode(Application.instance.getString(R.string.wootric_client_id)),
                clickAction.decode(Application.instance.getString(R.string.wootric_account_token)));
        if (userStorage.isLoggedIn()) {
            // Logged-in users are identified to the survey by their uid.
            wootric.setEndUserEmail(userStorage.getUser().getUid());
        }
        boolean premium = (userStorage.isLoggedIn() && userStorage.getUser().isUserPremium());
        // Premium is true for a logged-in premium user, or when the logged-out premium prefs
        // report premium.
        premium = (premium || LoggedOutPremiumPrefsHolder.instance.isPremiumUser());
        HashMap<String, String> properties = new HashMap<>();
        properties.put("device_type", "Android");
        properties.put("platform", "native");
        String deviceId = DeviceIdentifiers.androidId;
        // xlarge and large screen layouts count as tablets
        boolean xlarge = (Application.instance.getResources().getConfiguration().screenLayout & 0xf) == 4;
        boolean large = (Application.instance.getResources().getConfiguration().screenLayout & 0xf) == 3;
        properties.put("device", xlarge || large ? "tablet" : "mobile");
        properties.put("registered_user", userStorage.isLoggedIn() ? "yes" : "no");
        properties.put("premium", !premium ? "no" : "yes");
        wootric.setProperties(properties);
        wootric.survey();
    }

    @Override
    public final void onStart() {
        super.onStart();
        getMainActivity().updateNavigation();
    }

    @Override
    public final void attach2(MainActivity activity) {
        // Re-attaching clears any failure and cancels a running refresh, then shows the copy from
        // loadTopPicks(false). Expired data is logged and shown in compact rows; other data is
        // shown in full rows.
        super.attach2(activity);
        setFailure(null);
        if (refreshing) cancelRefresh();
        TopPicksStorage topPicksStorage = TopPicksStorageHolder.INSTANCE;
        TopPicks topPicks = topPicksStorage.loadTopPicks(false);
        boolean dataExpired = topPicksStorage.isDataExpired();
        if (dataExpired)
            AnalyticsTracker.logMessage("Top Picks data is unexpectedly expired");
        loadSections(activity, topPicks, dataExpired);
        refreshViewState(activity, false);
    }

    @Override
    public final void onError(MainActivity activity, Throwable error) {
        // After the base error handling, a running refresh is cancelled before the view state is
        // redrawn with updateTitle false.
        super.onError(activity, error);
        if (refreshing) cancelRefresh();
        refreshViewState(activity, false);
    }

    /**
     * Turns TopPicks into adapter rows. Each usable section becomes a SectionTitle. Episode and
     * activity items of episode sections are gathered only for logged-in users and passed to
     * saveMissingEpisodes. Sources of clip sections are gathered for logo caching. The new titles
     * then replace adapter.sections through AdapterNotifier, and the scroll position is restored
     * last.
     */
    public final void loadSections(
            MainActivity activity, TopPicks data, boolean compact
    ) {
        adapter.isCompact = compact;
        pendingRefresh = false;
        // A set, so sources that Source equality treats as the same are looked up only once.
        HashSet<Source> sources = new HashSet<>();
        ArrayList episodes = new ArrayList<>();
        ArrayList<SectionTitle> sectionTitles = new ArrayList<>(data.getSection().size());
        try {
            Iterator<Section> iterator = data.getSection().iterator();
            int position = 0;
            while (iterator.hasNext()) {
                Section section = iterator.next();
                // Null sections and sections without a response are reported with their position
                // and skipped; for example, [A, null, B] reports Null section at position: 1.
                if (section == null) {
                    FirebaseCrashlytics.getInstance()
                            .recordException(new NullPointerException(
                                    "Null section at position: " + position
                            ));
                } else if (section.getSection_response() == null) {
                    FirebaseCrashlytics.getInstance().recordException(new NullPointerException(
                            "Null section response at position: " + position + " (" +
                                    section.getTitle() + ")")
                    );
                } else {
                    // An exception inside one section is recorded, and the loop goes on to the
                    // next section, so one bad section does not drop the others.
                    try {
                        if (section.getSection_response() instanceof SectionResponseEpisode &&
                                StorageHolder.INSTANCE.isLoggedIn()) {
                            SectionResponseEpisode sectionResponse = (SectionResponseEpisode)
                                    section.getSection_response();
                            episodes.addAll(sectionResponse.getEpisode());
                            episodes.addAll(sectionResponse.getActivities());
                        }
                        if (section.getSection_response() instanceof SectionResponseClips)
                            for (Clip clip : ((SectionResponseClips) section.getSection_response())
                                    .getClip())
                                sources.addAll(clip.getSource());
                        sectionTitles.add(new SectionTitle(section));
                        position++;
                        // The analytics label is the title with every asterisk removed, so *New*
                        // Releases becomes New Releases; the value is 1 when logged in, else 0.
                        AnalyticsTracker.sendGaEvent("Top Picks", section.getTitle().replace("*", ""),
                                "Section Loaded", "", StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    continue;
                }
                position++;
            }
            BaseListFragment.saveMissingEpisodes(0, episodes);
            AdapterNotifier.replaceItems(adapter,
                    adapter.sections, sectionTitles);
            // A refresh is queued only when no fresh data is stored and the view is attached; a
            // previously queued refresh is removed first, and refreshing is set before posting.
            if (TopPicksStorageHolder.INSTANCE.loadTopPicks(true) == null && contentView != null) {
                // nothing stored yet: schedule a refresh
                DelayedRefreshTask previousTask = retryTask;
                if (previousTask != null) Application.instance.removeCallbacks(previousTask);
                // refreshing is set before the task is posted, so a check made before the task
                // runs already sees a refresh in progress.
                refreshing = true;
                DelayedRefreshTask task = retryTask = new DelayedRefreshTask(this, 0);
                Application.instance.post(task);
            }
        } catch (Exception e) {
            // Any exception in the section pass or the refresh scheduling is recorded here, and
            // the logo step and scroll restore below still run.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        if (!sources.isEmpty()) {
            ArrayList sourceCache = new ArrayList<>(sources.size());
            // Each source is resolved by id from SourcesStorageHolder; a lookup that throws is
            // recorded and that source is left out.
            for (Source source : sources) try {
                sourceCache.add(SourcesStorageHolder.INSTANCE.getSourceById(source.getId()));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Only touched when clip sources exist. It becomes true when every resolved source is
            // cached; otherwise logos for the list are requested from ContentSync.
            hasPendingUpdate =
                    SecondaryPrefsHolder.instance.areAllCached(0, sourceCache);
            if (!hasPendingUpdate) // fetch the sources that are missing
                ContentSync.INSTANCE.requestLogos(0, sourceCache);
        }
        setupSections(activity);
    }

    /**
     * Runs once the section rows are in the adapter: the saved scroll position refers to those
     * rows, so it is restored now.
     */
    public final void setupSections(MainActivity activity) {
        restoreScroll(activity);
    }

    public final void openFilterGroup(String filterName, FilterKeyType group, GroupKey purpose, String originalRequest) {
        // The group name is built from the key prefix and the suffix Group__. Any filter name
        // containing Binge On is reduced to exactly Binge On, so Binge On Comedy becomes Binge On.
        // Purpose and original request are added only when non-null, and a FilteredBrowseFragment
        // with these arguments is then pushed.
        String groupName = StringHelper.concat(new StringBuilder(), group.keyPrefix, "Group__");
        String name = filterName.contains("Binge On") ? "Binge On" : filterName;
        Bundle bundle = new Bundle();
        bundle.putString("filter_name", name);
        bundle.putString("filterGroup", groupName);
        if (purpose != null) {
            bundle.putString("filterGroupPurpose", purpose.keySuffix);
        }
        if (originalRequest != null) {
            bundle.putString("original request", originalRequest);
        }
        Fragment fragment = new FilteredBrowseFragment();
        fragment.setArguments(bundle);
        getMainActivity().pushFragment(fragment);
    }

    public final void onMoviesClicked() {
        // Logs the button press, with value 1 when logged in and 0 otherwise, before pushing the
        // movies browse screen; onShowsClicked does the same for TV shows.
        BrowseFragment2 fragment = BrowseFragment2.newMoviesInstance();
        AnalyticsTracker.sendGaEvent("Top Picks", null, "Movies Button Pressed", "",
                                     StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0);
        getMainActivity().pushFragment(fragment);
    }

    public final void onShowsClicked() {
        BrowseFragment2 fragment = BrowseFragment2.newTvShowsInstance();
        AnalyticsTracker.sendGaEvent("Top Picks", null, "Shows Button Pressed", "",
                                     StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0);
        getMainActivity().pushFragment(fragment);
    }

    public final void onVideoClicked(
            ObjectWithId video, BrowseCell cell, int verticalPosition,
            int horizontalPosition
    ) {
        // Only TV items that are not clips get a source filter. It is ALL_SOURCES when the
        // section's source data is empty or the A/B setting is "0", and the section's source data
        // otherwise; movies and clips pass null. If reading the setting throws, it counts as "1",
        // which keeps the section's data.
        MainActivity activity = getMainActivity();
        Section section = adapter.getSectionItem(verticalPosition).section;
        String sourceId;
        if (VideoUtils.getVideoType2(video) == Video.VideoType.tv && !(video instanceof Clip)) {
            String filterTopPicks;
            try {
                filterTopPicks = DataManager.getInstance().abTestSettings.getFilterTopPicks();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                filterTopPicks = "1";
            }
            String sourceData = section.getTopPicksSourceData();
            sourceId = TextUtils.isEmpty(sourceData) ||
                    "0".equals(filterTopPicks) ?
                        "ALL_SOURCES" : sourceData;
        } else {
            sourceId = null; // don't limit if movie or a clip
        }
        // The click helper gets the section title with asterisks removed, plus the tapped item's
        // horizontal position within the row.
        BrowseClickHelper.onItemClicked(
                activity, null, cell, 49,
                section.getTitle().replace("*", ""), video, sourceId, null, null,
                horizontalPosition, true
        );
    }
}
