/*
 * Shows the seasons of one show, identified by the showId argument, with a header describing the
 * active source filter. attach2 reads the instance cache keyed by show and the filter's query
 * value: cached seasons are bound at once, otherwise a load starts and the EventBus handlers for
 * SeasonsLoadedEvent or SeasonsLoadFailedEvent finish the job. bindSeasons copies the seasons with
 * a trailing null footer into SeasonAdapter, restores scroll and ends the loading state.
 * onCreateView must run before attach2 or any binding access, and onDestroyView clears binding and
 * adapter.
 */
package app.seasons;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.welvibex.android.Application;
import com.welvibex.android.data.storage.InstanceIdHolder;
import com.welvibex.android.data.storage.ShowCacheEntry;
import com.welvibex.android.model.show.SeasonInfo;
import com.welvibex.android.model.show.Show;
import com.welvibex.android.model.show.ShowSeasons;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.List;

import app.ads2.AdapterNotifier;
import app.binding.PanelSectionBinding;
import app.config.ShowLoaderHolder;
import org.greenrobot.eventbus.Subscribe;
import app.events.SeasonsLoadedEvent;
import events.SeasonsLoadFailedEvent;
import app.filter2.FilterManagerHolder;
import app.filter2.ShowSourceFilter;
import app.ui2.ScrollEdgeEffectFactory;
import app.ui2.ScrollableFragment;

public class SeasonSelectorFragment extends ScrollableFragment implements MenuProvider {

    public static final int DEFAULT_INDEX = 0;

    public PanelSectionBinding binding;

    /**
     * Key under which FilterManagerHolder looks up this screen's "source" filter; set in onCreate.
     */
    public String browseKey;
    public long showId;

    public SeasonAdapter adapter;
    /**
     * Base left padding of the header, added to any left overlay margin in applyPadding.
     */
    public int horizontalPadding;

    @Override
    public final boolean isAutoScroll() {
        return true;
    }

    public final ShowSourceFilter getSourceInfo() {
        // The "source" filter for browseKey is cast to ShowSourceFilter for every read of filter
        // mode, label and query value.
        return (ShowSourceFilter) FilterManagerHolder.instance.getFilter(browseKey, "source");
    }

    @Override
    public final int getTopOffset() {
        // The top offset equals one season row height.
        return size2();
    }

    public final void bindSeasons(@NonNull MainActivity activity, @NonNull ShowSourceFilter sourceInfo,
                     @NonNull Show show, @NonNull ShowSeasons seasons) {
        // The unavailable panel opens the filter screen on click; it is shown only when the show
        // reports a non-empty available sources list, and INVISIBLE keeps its layout space when
        // hidden.
        if (show.getAvailable_sources() != null && !show.getAvailable_sources().isEmpty()) {
            ((FrameLayout) this.binding.panelContentUnavail).setVisibility(View.VISIBLE);
        } else {
            ((FrameLayout) this.binding.panelContentUnavail).setVisibility(View.INVISIBLE);
        }

        bindFilterLabel(sourceInfo);
        SeasonAdapter adapter = this.adapter;
        // Set before the items are replaced, so rows bound during the replacement see the new
        // checked season.
        adapter.selectedSeason = show.getCurrentSeasonNumber();

        // A copy gets a null appended as the footer sentinel: seasons 1, 2, 3 become [s1, s2, s3,
        // null], the adapter reports 4 items and getItemCount here reports 3.
        ArrayList<SeasonInfo> newSeasons = new ArrayList<>(seasons.getSeason());
        newSeasons.add(null);
        AdapterNotifier.replaceItems(this.adapter, this.adapter.seasons, newSeasons);
        // Scroll is restored only after the new items are in place, then the loading state ends.
        this.restoreScroll(activity);
        this.updateViewState(this.getMainActivity(), false);
    }

    @Override
    public final Object getContent() {
        return this.binding;
    }

    public final void bindFilterLabel(@NonNull ShowSourceFilter sourceInfo) {
        String label;
        // Mode 2 replaces the filter description with the free-apps string, first letter
        // upper-cased ("abc" becomes "Abc").
        if (2 == sourceInfo.mode) {
            String filter = getString(R.string.filter_free_apps);
            filter = filter.substring(0, 1).toUpperCase() + filter.substring(1);
            label = filter;
        } else {
            label = sourceInfo.describeSelection();
        }

        ((TextView) this.binding.description).setText(label);
    }

    /**
     * Left padding is the overlay margin plus horizontalPadding, right padding is the margin
     * alone; e.g. left 0, horizontalPadding 16 gives 16.
     */
    public final void applyPadding(int left, int right) {
        LinearLayout sourceInfo = (LinearLayout) this.binding.sourceInfoIcon;
        // setPadding is called only when a value differs, avoiding a layout request on every
        // overlay update.
        if (sourceInfo.getPaddingLeft() != left + this.horizontalPadding ||
                sourceInfo.getPaddingRight() != right) {
            int paddingLeft = left + this.horizontalPadding;
            sourceInfo.setPadding(paddingLeft, sourceInfo.getPaddingTop(), right,
                    sourceInfo.getPaddingBottom());
        }
    }

    @Override
    public final boolean isMainScreen() {
        return false;
    }

    @Override
    public final void adjustOverlayMargins(@NonNull MainActivity activity, @Nullable List<Rect> overlays,
                                     @NonNull ViewGroup rootLayout, @NonNull View rootView) {
        // The base class adjusts first; this method only changes the header's side padding.
        super.adjustOverlayMargins(activity, overlays, rootLayout, rootView);

        int insetTop = activity.getInsetTop();
        int screenWidth = activity.getRootContainer().getWidth();

        // No overlays resets the header to its base padding.
        if (overlays == null) {
            this.applyPadding(0, 0);
            return;
        }

        // Overlays within one toolbar height of a screen edge count as sitting on that side.
        int sideThreshold = this.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        int rightMargin = 0;
        int leftMargin = 0;

        // Only overlays whose vertical span overlaps the band from insetTop to insetTop +
        // toolbarOffset affect padding; the widest on each side wins.
        for (Rect rect : overlays) {
            // The right side is tested first, so a rectangle touching both edges counts only on
            // the right.
            boolean rightSide = rect.right >= screenWidth - sideThreshold;
            if (rightSide) {
                boolean intersects = rect.bottom > insetTop && rect.top < insetTop + this.toolbarOffset;
                if (!intersects) {
                    continue;
                }
                // Right margin is the width the overlay covers from the right edge: screen 1080,
                // rect.left 900 gives 180.
                int diff = screenWidth - rect.left;
                rightMargin = Math.max(rightMargin, diff);
                continue;
            }

            boolean leftSide = rect.left <= sideThreshold;
            if (leftSide) {
                boolean intersects = rect.bottom > insetTop && rect.top < insetTop + this.toolbarOffset;
                // Left margin is the overlay's right edge, i.e. its covered width from the left.
                leftMargin = intersects ? Math.max(leftMargin, rect.right) : leftMargin;
            }
        }
        this.applyPadding(leftMargin, rightMargin);
    }

    @Override
    public final int getItemCount() {
        // Excludes the footer sentinel: 4 entries give 3, an empty list gives 0.
        return adapter.seasons.size() == 0 ? 0 : adapter.seasons.size() - 1;
    }

    @Override
    public final String getEmptyDescription() {
        return null;
    }

    @Override
    public final Integer getEmptyIconRes() {
        return R.drawable.no_show_logo;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.season_selector;
    }

    @Override
    public final Integer getEmptyTitleRes() {
        return R.string.no_show_seasons;
    }

    @Override
    public final void onLoadStart(@NonNull com.welvibex.android.view.MainActivity activity) {
        ShowSourceFilter sourceInfo = this.getSourceInfo();
        String filterKey = sourceInfo.toQueryValue();
        ShowLoaderHolder.instance.startLoad(this.showId, null, filterKey, 0, this.getTag());
        this.updateViewState(activity, true);
    }

    @Override
    public final int size2() {
        // Row height as a float dimension, truncated to whole pixels.
        return (int)Application.instance.getResources().getDimension(R.dimen.season_row_height);
    }

    @Override
    public final void onLoadFinish(@NonNull MainActivity activity) {}

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.browseKey = "__TVShow_View_" + "Group__";
        // showId is fixed for this fragment's lifetime and used to match events and cache entries.
        this.showId = this.requireArguments2().getLong("showId");
        this.horizontalPadding = this.getResources().getDimensionPixelSize(R.dimen.season_row_hpadding);
    }

    @Override
    public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity mainActivity = this.getMainActivity();
        // Each required child is looked up in turn, and id always holds the one being checked so
        // the exception names the missing view.
        View rootView = inflater.inflate(R.layout.season_selector, null, false);
        int id = R.id.app_filter_edit;
        FrameLayout appFilterEdit = ViewBindings.findChildViewById(rootView, id);
        if (appFilterEdit != null) {
            id = R.id.app_filter_value;
            TextView appFilterValue = ViewBindings.findChildViewById(rootView, id);
            if (appFilterValue != null) {
                id = R.id.content_view;
                RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
                if (contentView != null) {
                    id = R.id.header;
                    LinearLayout header = ViewBindings.findChildViewById(rootView, id);
                    if (header != null) {
                        id = R.id.seasons;
                        RecyclerView seasons = ViewBindings.findChildViewById(rootView, id);
                        if (seasons != null) {
                            this.binding = new PanelSectionBinding((RelativeLayout) rootView, appFilterEdit, appFilterValue, contentView, header, seasons);
                            RelativeLayout rootLayout = this.binding.getRelativeLayout();
                            this.setupAdLayout(rootLayout, mainActivity, inflater, savedInstanceState);
                            mainActivity.getToolbar().setTitle(this.getString(R.string.season_selector_title));
                            ((FrameLayout) this.binding.panelContentUnavail).setOnClickListener(new SeasonClickListener(this, 0));
                            SeasonClickListener clickListener = new SeasonClickListener(this, 1);
                            this.adapter = new SeasonAdapter(clickListener);
                            ((RecyclerView) this.binding.sourcesPanels).setAdapter(this.adapter);
                            ((RecyclerView) this.binding.sourcesPanels).setEdgeEffectFactory(new ScrollEdgeEffectFactory(this));
                            ((RecyclerView) this.binding.sourcesPanels).setPadding(0, this.toolbarPaddedHeight, 0, 0);
                            ((RecyclerView) this.binding.sourcesPanels).setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
                            return this.binding.getRelativeLayout();
                        }
                    }
                }
            }
        }
        String name = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public final void onDestroyView() {
        // Detaching the adapter before clearing the fields releases the list views; after this,
        // methods that touch binding must not run until the next onCreateView.
        super.onDestroyView();
        ((RecyclerView) this.binding.sourcesPanels).setAdapter(null);
        this.adapter = null;
        this.binding = null;
    }

    @Subscribe
    public void onEvent(@NonNull SeasonsLoadedEvent event) {

        // Events for other shows or arriving while detached are ignored, because the binding may
        // be gone.
        if (!this.isAttachedAndActive()) {
            return;
        } else if (event.showId != this.showId) {
            return;
        }

        MainActivity activity = this.getMainActivity();
        ShowSourceFilter sourceInfo = this.getSourceInfo();
        String filterKey = sourceInfo.toQueryValue();
        // Seasons are re-read from the cache under the current filter's query value rather than
        // taken from the event, so the list matches the filter shown in the header.
        ShowCacheEntry cacheEntry = InstanceIdHolder.instance.e(this.showId, 0L, filterKey);
        ShowSeasons showSeasons = cacheEntry.seasons;
        Show show = cacheEntry.show;
        this.bindSeasons(activity, sourceInfo, show, showSeasons);
    }

    @Override
    public final void onMenuClosed(@NonNull Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    @Override
    public final boolean onMenuItemSelected(@NonNull MenuItem item) {
        // The toolbar home button routes through the activity's back handling for this fragment.
        if (item.getItemId() == android.R.id.home) {
            MainActivity mainActivity = this.getMainActivity();
            mainActivity.handleBackNavigation(this);
            return true;
        }

        return false;
    }

    @Override
    public final void onPrepareMenu(@NonNull Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity mainActivity = this.getMainActivity();
        // Registered with the view lifecycle owner, so the provider is removed when the view is
        // destroyed and re-added with each new view.
        mainActivity.addMenuProvider(this, this.getViewLifecycleOwner());
    }

    @Override
    public final void attach2(@NonNull MainActivity activity) {
        super.attach2(activity);

        ShowSourceFilter sourceInfo = this.getSourceInfo();
        String filterKey = sourceInfo.toQueryValue();
        // The label is bound before the cache check so it is shown while a load is pending too.
        this.bindFilterLabel(sourceInfo);

        com.google.android.gms.iid.i_2 instanceIdHolder = InstanceIdHolder.instance;
        ShowCacheEntry cacheEntry = instanceIdHolder.e(this.showId, 0L, filterKey);

        Show show = null;
        ShowSeasons seasons = null;

        if (cacheEntry != null) {
            show = cacheEntry.show;
            seasons = cacheEntry.seasons;
        }

        // A missing cache entry or missing seasons triggers a load; otherwise the cached data is
        // bound immediately with no request.
        if (seasons == null) {
            this.onLoadStart(this.getMainActivity());
        } else {
            this.bindSeasons(activity, sourceInfo, show, seasons);
        }
    }

    @Override
    public final View getScrollView() {
        return (RecyclerView) this.binding.sourcesPanels;
    }

    @Override
    public final View getToolbarView() {
        return (LinearLayout) this.binding.sourceInfoIcon;
    }

    @Override
    public final String getKey() {
        return "Season selector";
    }

    @Subscribe
    public void onEvent(@NonNull SeasonsLoadFailedEvent event) {
        if (!this.isAttachedAndActive()) {
            return;
        }

        if (event.showId != this.showId) {
            return;
        }

        MainActivity activity = this.getMainActivity();
        this.setFailure(event.error);
        this.updateViewState(activity, false);
    }
}
