/*
 * Shows one show's details in a one-row list, loading the show on demand and reacting to load
 * results from the event bus. onCreateView binds the layout and wires the adapter, reading the
 * showId and showName arguments. attach2 then either reuses a show found in the cache or calls
 * onLoadStart to request it. Load outcomes arrive through the two onEvent handlers, which put the
 * show into the adapter's single row or record the failure. The binding and adapter are set in
 * onCreateView and cleared in onDestroyView.
 */
package app.seasons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.internal.pal.v3_2;
import com.welvibex.android.data.storage.InstanceIdHolder;
import com.welvibex.android.data.storage.ShowCacheEntry;
import com.welvibex.android.model.show.Show;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;
import app.config.DataManager;
import app.config.ShowLoaderHolder;
import app.ads2.AnalyticsTracker;
import app.ui.listeners.GenericClickListener;
import app.toppicks.TopPicksFragment;
import app.ui2.AdFactory;
import app.ui2.ScrollableFragment;
import app.ui2.ScrollEdgeEffectFactory;
import app.filter2.FilterManagerHolder;
import app.filter2.ShowSourceFilter;
import app.filter2.SourceFilter;
import org.greenrobot.eventbus.Subscribe;
import app.events.ShowDataLoadedEvent;
import app.events.ShowLoadErrorEvent;

public class ShowInfoFragment extends ScrollableFragment implements AdFactory, MenuProvider {
    public v3_2 binding;
    public long showId;
    public String showName;
    public Show show;
    public ShowInfoAdapter adapter;

    @Override
    public final boolean isAutoScroll() {
        return true;
    }

    @Override
    public final int getTopOffset() {
        return 0;
    }

    @Override
    public final boolean isMainScreen() {
        return false;
    }

    @Override
    public final void refreshAd() {
        // Ad requests are keyed by this show's id as a string, so showId 42 sends "42".
        requestAds(0L, "ShowInfo", String.valueOf(showId), "show");
    }

    @Override
    public final int getItemCount() {
        // Reports one item once a show is held and zero before that, matching the single row at
        // position 0 that the load paths insert.
        return show == null ? 0 : 1;
    }

    @Override
    public final View getScrollView() {
        return (RecyclerView) binding.d_2;
    }

    @Override
    public final View getToolbarView() {
        return null;
    }

    @Override
    public final Object getContent() {
        return binding;
    }

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_show_info, null, false);

        // Bind the layout's views; a missing one is reported by its resource name
        int id = R.id.bottom_ad;
        final RelativeLayout bottomAd = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.bottom_ad);
        if (bottomAd != null) {
            // id is advanced before each lookup, so if bottom_ad exists but
            // content_scrollable_view does not, the thrown message names content_scrollable_view.
            id = R.id.content_scrollable_view;
            final RecyclerView contentScrollableView = (RecyclerView) ViewBindings.findChildViewById(view,
                    R.id.content_scrollable_view);
            if (contentScrollableView != null) {
                id = R.id.content_view;
                final RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(view,
                        R.id.content_view);
                if (contentLayout != null) {
                    binding = new v3_2((RelativeLayout) view, bottomAd, contentScrollableView, contentLayout, 2);
                    setupAdLayout(binding.h(), getMainActivity(), inflater, savedInstanceState);

                    // requireArguments throws when no arguments were supplied. The showId read
                    // here keys every load request and every event match below.
                    final Bundle arguments = requireArguments();
                    showId = arguments.getLong("showId");
                    showName = arguments.getString("showName");
                    adapter = new ShowInfoAdapter(this);

                    final RecyclerView recyclerView = (RecyclerView) binding.d_2;
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    // With no item animator, inserting or changing row 0 takes effect without
                    // animation.
                    recyclerView.setItemAnimator(null);
                    recyclerView.setAdapter(adapter);

                    recyclerView.setEdgeEffectFactory(new ScrollEdgeEffectFactory(this));

                    return binding.h();
                }
            }
        }

        // Reached only when one of the three lookups returned null.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ((RecyclerView) binding.d_2).setAdapter(null);
        // The adapter is detached from the list before the binding is dropped. From here until the
        // next onCreateView the binding is null, so getScrollView would throw if called.
        binding = null;
        adapter = null;
    }

    @Override
    public final GenericClickListener createAd(final String platform, final String unitId) {
        return new GenericClickListener(this, unitId, platform, 2);
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing the view lifecycle owner ties the menu provider to this view, so it is removed
        // when the view is destroyed.
        getMainActivity().addMenuProvider(this, getViewLifecycleOwner());
    }

    @Override
    public final void onLoadStart(final MainActivity activity) {
        SourceFilter filter = null;

        // The source filter is read only once DataManager reports loaded. If it is not loaded, or
        // no filter is found, sourceFilter stays null and the load still starts without it.
        if (!DataManager.getInstance().isLoaded((Object) this instanceof TopPicksFragment, false)) {
            AnalyticsTracker.logMessage("DataManager is not loaded: " + DataManager.getInstance().describeState());
        } else {
            filter = (ShowSourceFilter) FilterManagerHolder.instance.getFilter("__TVShow_View_Group__", "source");

            if (filter == null) {
                AnalyticsTracker.logMessage("Source filter is not available");
            }
        }

        String sourceFilter = filter == null ? null : filter.toQueryValue();

        // The request is tagged with this fragment's tag. Results come back as ShowDataLoadedEvent
        // or ShowLoadErrorEvent, matched by showId.
        ShowLoaderHolder.instance.startLoad(showId, null, sourceFilter, 0, getTag());

        // Enters the loading state and hides the content view while the request is pending.
        updateViewState(activity, true);
        contentView.setVisibility(View.INVISIBLE);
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
        return R.layout.activity_show_info;
    }

    @Override
    public final Integer getEmptyTitleRes() {
        return R.string.no_show_info_available;
    }

    @Override
    public final void onLoadFinish(final MainActivity activity) {
    }

    @Override
    public final int size2() {
        return 0;
    }

    @Subscribe
    public void onEvent(final ShowDataLoadedEvent event) {
        // Events are broadcast, so this handler drops any that arrive while the fragment is not
        // attached and active, or that concern another show id.
        if (!isAttachedAndActive()) {
            return;
        }

        if (event.showId != showId) {
            return;
        }

        final MainActivity activity = getMainActivity();

        // A successful load clears any failure left by an earlier ShowLoadErrorEvent.
        if (failure != null) {
            setFailure(null);
        }

        // The event carries no show itself, so the show is read back from the cache by showId.
        final ShowCacheEntry entry = InstanceIdHolder.instance.e(showId, 0L, null);

        show = entry == null ? null : entry.show;

        // A missing or nameless show closes the screen through the back dispatcher rather than
        // showing an empty row.
        if ((show == null) || (show.getName() == null)) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        } else {
            // The first arrival inserts row 0 and later arrivals only change it, keeping the
            // adapter's notifications in step with getItemCount going from 0 to 1.
            if (adapter.show == null) {
                adapter.show = show;
                adapter.notifyItemInserted(0);
            } else {
                adapter.show = show;
                adapter.notifyItemChanged(0);
            }

            restoreScroll(activity);
            updateViewState(activity, false);
        }
    }

    @Subscribe
    public void onEvent(final ShowLoadErrorEvent event) {
        if (!isAttachedAndActive()) {
            return;
        }

        if (event.showId != showId) {
            return;
        }

        final MainActivity activity = getMainActivity();

        // Stores the error and leaves the loading state, without touching the adapter's row.
        setFailure(event.error);
        updateViewState(activity, false);
    }

    @Override
    public final void attach2(final @NonNull MainActivity activity) {
        super.attach2(activity);
        // The title comes from the showName argument, so it appears before the show itself has
        // loaded.
        activity.getToolbar().setTitle(showName);

        // Check if show is loaded yet
        if (show == null) {
            final ShowCacheEntry entry = InstanceIdHolder.instance.e(showId, 0L, null);

            show = entry == null ? null : entry.show;
        }

        // With nothing cached, a load starts. Otherwise the cached show fills row 0 directly,
        // using the same insert-or-change rule as the load handler.
        if (show == null) {
            onLoadStart(activity);
        } else {
            updateViewState(activity, false);
            if (adapter.show == null) {
                adapter.show = show;
                adapter.notifyItemInserted(0);
            } else {
                adapter.show = show;
                adapter.notifyItemChanged(0);
            }
            restoreScroll(activity);
        }
    }

    @Override
    public final String getKey() {
        return "Show info";
    }

    //region Menu
    @Override
    public final void onCreateMenu(@NonNull final Menu menu, @NonNull final MenuInflater menuInflater) {
        // nothing to do
    }

    @Override
    public final void onPrepareMenu(@NonNull final Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }

    @Override
    public final boolean onMenuItemSelected(@NonNull final MenuItem menuItem) {
        // Only the home button is consumed. Returning false for any other item leaves it to other
        // menu providers.
        if (menuItem.getItemId() == android.R.id.home) {
            getMainActivity().handleBackNavigation(this);
            return true;
        }

        return false;
    }

    @Override
    public final void onMenuClosed(@NonNull final Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }
    //endregion
}
