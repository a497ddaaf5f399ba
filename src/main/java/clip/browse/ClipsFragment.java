/*
 * Shows the clips of one movie, show or episode, or of a filtered search, in a grid. onCreate
 * reads the arguments, and onCreateView builds the views and adapter, filling them at once when a
 * lookup by type, parent id and filter text returns data. While no clips are held, attach2 calls
 * onLoadStart, which enqueues an API request through a ClipsHolder repository. Results arrive as
 * EventBus events on the main thread that must match this fragment's type, parent id and filter
 * text: VideoRef repeats the lookup and populates the grid, and VideoLoadResult ends loading with
 * an error. The binding, adapter and layout manager exist only between onCreateView and
 * onDestroyView.
 */
package clip.browse;

import android.content.res.Configuration;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.internal.pal.o5_2;
import com.google.common.reflect.n0_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.api.clip.ClipsResponseCB;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.clip.Clips;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.SizeAwareRecyclerView;
import com.welvibex.androidapp.R;

import org.greenrobot.eventbus.Subscribe;

import app.lib.call.ApiCall;

import app.lib.task.ApiCallback;

import app.clips.ClipsHolder;
import app.clips.ClipsRequestCallback;
import app.clips.SearchClipsCallback;

import app.ads2.AdapterNotifier;

import app.filter2.FilterManager;
import app.filter2.FilterManagerHolder;

import app.video.VideoLoadResult;
import app.video.VideoRef;

import app.ui2.ScrollEdgeEffectFactory;
import app.ui2.ScrollableFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public class ClipsFragment extends ScrollableFragment implements MenuProvider {

    public String fragmentTitle;
    /**
     * Null when the arguments carry no parentId; populateClips stamps it on each kept clip, and
     * events must match it.
     */
    public Long parentId;
    public String parentTitle;
    /**
     * Selects filtered-search mode when non-null; newInstance never sets it, so fragments made
     * there load by type and parent id.
     */
    public String filterGroup;
    public Video.VideoType videoType;
    public n0_2 binding;

    /**
     * Null until populateClips gets a response; attach2 relies on that null to decide whether to
     * start loading.
     */
    public ArrayList<Clip> clips;
    public ClipsAdapter adapter;
    public ClipsHolder clipsRepository;
    public GridLayoutManager layoutManager;

    public ClipsFragment() {
        // Required empty public constructor
    }

    /**
     * All four values go into the arguments and are read back in onCreate.
     */
    public static ClipsFragment newInstance(String fragmentTitle, String parentTitle, Video.VideoType type, long parentId) {
        Bundle args = new Bundle();
        args.putString("fragmentTitle", fragmentTitle);
        args.putString("parentTitle", parentTitle);
        args.putSerializable("type", type);
        args.putLong("parentId", parentId);

        ClipsFragment fragment = new ClipsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run while the view exists, because it writes into adapter. A null response only ends
     * the loading state. Otherwise a clip is kept only when its first source has a non-null,
     * non-empty Android URL; for example, three clips where one has no sources and one has an
     * empty URL leave one. An empty result is still shown, after a non-fatal exception is logged
     * to Crashlytics.
     */
    public final void populateClips(MainActivity activity, Clips clipsResponse) {
        if (failure != null) {
            setFailure(null);
        }
        if (clipsResponse == null) {
            updateViewState(activity, false);
        } else {
            this.clips = new ArrayList<>(clipsResponse.getClip().size());
            for (Clip clip : clipsResponse.getClip()) {
                List<Source> sources = clip.getSource();
                if (sources != null && !sources.isEmpty()) {
                    String sourceUrl = sources.get(0).getAndroid_url();
                    if (sourceUrl != null && !sourceUrl.isEmpty()) {
                        if (parentId != null) {
                            clip.setParent_id(parentId);
                        }
                        clips.add(clip);
                    }
                }
            }
            if (this.clips.size() == 0) {
                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("No valid content for " + videoType + ":" + parentId));
            }

            // Scroll is restored after the adapter holds the new rows.
            AdapterNotifier.replaceItems(adapter, adapter.clips, clips);
            restoreScroll(getMainActivity());
            updateViewState(activity, false);
        }
    }

    @Override
    public int size2() {
        return 0;
    }

    @Override
    public Object getContent() {
        return binding;
    }

    @Override
    public int getItemCount() {
        // Counts kept clips rather than raw response items, and is 0 before anything is loaded.
        return clips == null ? 0 : clips.size();
    }

    @Override
    public String getEmptyDescription() {
        return null;
    }

    @Override
    public Integer getEmptyTitleRes() {
        // Movies use the trailers text here and the movie icon below; every other type, null
        // included, uses the clips text and the show icon.
        return videoType == Video.VideoType.movie ? R.string.no_trailers_available : R.string.no_clips_available;
    }

    @Override
    public Integer getEmptyIconRes() {
        return videoType == Video.VideoType.movie ? R.drawable.no_movie_logo : R.drawable.no_show_logo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle owner, so the provider is removed when the view is destroyed.
        getMainActivity().addMenuProvider(this, getViewLifecycleOwner());
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        // Only the toolbar home button is handled; returning false leaves other items to other
        // handlers.
        switch (item.getItemId()) {
            case android.R.id.home:
                getMainActivity().handleBackNavigation(this);
                return true;
            default:
                return false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = getMainActivity();

        View view = inflater.inflate(R.layout.activity_clips, null, false);
        // i holds the id being checked, so the exception at the end names the first missing child;
        // if bottom_ad is absent, it still holds bottom_ad.
        int i = R.id.bottom_ad;
        RelativeLayout bottomAd = ViewBindings.findChildViewById(view, R.id.bottom_ad);
        if (bottomAd != null) {
            i = R.id.content_view;
            SizeAwareRecyclerView contentView = ViewBindings.findChildViewById(view, R.id.content_view);
            if (contentView != null) {
                binding = new n0_2(10, (RelativeLayout) view, bottomAd, contentView);
                setupAdLayout(binding.k(), activity, inflater, savedInstanceState);

                // The span count and the adapter's column count both come from
                // clips_column_number, which keeps grid columns and cell widths in step.
                layoutManager = new GridLayoutManager(activity, getResources().getInteger(R.integer.clips_column_number));
                ((SizeAwareRecyclerView) binding.d_2).setLayoutManager(layoutManager);

                adapter = new ClipsAdapter(activity, parentTitle, new LinkedList<>());
                ((SizeAwareRecyclerView) binding.d_2).setAdapter(adapter);

                ((SizeAwareRecyclerView) binding.d_2).setEdgeEffectFactory(new ScrollEdgeEffectFactory(this));

                // use already loaded clips if there are any
                String filterText = null;
                // The filter text is part of the lookup key, so a filtered fragment reuses results
                // only for its current query.
                if (filterGroup != null) {
                    filterText = FilterManagerHolder.instance.getQueryString(filterGroup);
                }
                Clips clipsResponse = com.bumptech.glide.c_2.d_2.a(videoType, parentId, filterText);
                if (clipsResponse != null) {
                    populateClips(activity, clipsResponse);
                } else {
                    // Nothing to show yet; this passes true to updateViewState, as onLoadStart
                    // does when no clips are held.
                    updateViewState(activity, true);
                }
                return binding.k();
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    // this fragment inflates its own layout in onCreateView
    @Override
    public final int getLayoutRes() {
        throw null;
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before the binding is dropped; code that reads binding, adapter
        // or layoutManager must not run again until onCreateView does.
        super.onDestroyView();
        ((SizeAwareRecyclerView) binding.d_2).setAdapter(null);
        adapter = null;
        layoutManager = null;
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().getToolbar().setTitle(fragmentTitle);
    }

    @Override
    public void onLoadStart(MainActivity activity) {
        // The loading state is set only when nothing is shown, so a reload keeps existing clips
        // visible.
        if (clips == null || clips.size() == 0) {
            updateViewState(activity, true);
        }
        // Unfiltered mode: parentId and videoType must be non-null here, because id unboxes
        // parentId and the switch dereferences type.
        if (filterGroup == null) {
            Video.VideoType type = videoType;
            long id = parentId;
            ClipsHolder repository = clipsRepository;
            // No new request starts while the repository already has one pending.
            if (repository.pendingRequest == null) {
                ApiCallback callback = new ClipsRequestCallback(repository, type, id);
                switch (type) {
                    case movie: {
                        ApiCall<ClipsResponseCB> call = Application.instance.api.getMovieClipsPage(id);
                        callback.prepare(o5_2.e(call));
                        call.enqueue(callback);
                        break;
                    }
                    case tv: {
                        ApiCall<ClipsResponseCB> call = Application.instance.api.getShowClips(id);
                        // The show endpoint is labelled with a fixed path instead of a value
                        // derived from the call.
                        callback.prepare("/shows/get/clips");
                        call.enqueue(callback);
                        break;
                    }
                    case episode: {
                        ApiCall<ClipsResponseCB> call = Application.instance.api.getEpisodeClips(id);
                        callback.prepare(o5_2.e(call));
                        call.enqueue(callback);
                        break;
                    }
                    default:
                        break;
                }
            }
        } else {
            ClipsHolder repository = clipsRepository;
            if (repository.pendingRequest == null) {
                FilterManager filterManager = FilterManagerHolder.instance;
                String filterText = filterManager.getQueryString(filterGroup);
                ApiCallback callback = new SearchClipsCallback(repository, filterText);
                // Asks for seven rows of the browse grid from offset 0; with 3 browse columns that
                // is 21 clips.
                int count = Application.instance.getResources().getInteger(R.integer.browse_column_number) * 7;
                HashMap params = filterManager.getParams(filterGroup, false);
                ApiCall<ClipsResponseCB> call = Application.instance.api.getFilteredClips(0, count, params);
                callback.prepare(o5_2.e(call));
                call.enqueue(callback);
                // Recorded as pending, so later onLoadStart calls see it and skip.
                repository.pendingRequest = call;
            }
        }
    }

    @Override
    public void onLoadFinish(MainActivity activity) {
    }

    @Override
    public boolean isMainScreen() {
        return false;
    }

    @Override
    public View getScrollView() {
        return (SizeAwareRecyclerView) binding.d_2;
    }

    @Override
    public View getToolbarView() {
        return null;
    }

    @Override
    public void onMenuClosed(@NonNull Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    @Override
    public boolean isAutoScroll() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoLoadResult event) {
        if (!isAttachedAndActive()) {
            return;
        }
        String filterText = null;
        if (filterGroup != null) {
            filterText = FilterManagerHolder.instance.getQueryString(filterGroup);
        }
        // Only this fragment's own result counts: type, parent id and current filter text must all
        // match, and a null filter text matches a null label.
        if (Objects.equals(videoType, event.type) && Objects.equals(parentId, event.videoId) && Objects.equals(filterText, event.label)) {
            Throwable error = event.error;
            // A cancelled request is not shown as an error, but the loading state still ends.
            if (!(error instanceof RequestCancelledException)) {
                setFailure(error);
            }
            updateViewState(getMainActivity(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoRef event) {
        if (!isAttachedAndActive()) {
            return;
        }
        String filterText = null;
        if (filterGroup != null) {
            filterText = FilterManagerHolder.instance.getQueryString(filterGroup);
        }
        if (Objects.equals(videoType, event.type) && Objects.equals(parentId, event.videoId) && Objects.equals(filterText, event.label)) {
            // Clips are read back through the same lookup onCreateView uses; if it returns null,
            // populateClips only ends the loading state.
            Clips clipsResponse = com.bumptech.glide.c_2.d_2.a(videoType, parentId, filterText);
            populateClips(getMainActivity(), clipsResponse);
        }
    }

    @Override
    public void refreshAd() {
        // Ad targeting names TV as show; other types use their toString, and parentId is sent as
        // text.
        String categoryId = videoType == Video.VideoType.tv ? "show" : videoType.toString();
        requestAds(0L, "Clips", String.valueOf(parentId), categoryId);
    }

    @Override
    public void attach2(MainActivity activity) {
        super.attach2(activity);
        // An empty kept list is non-null, so it does not trigger another load.
        if (clips == null) {
            onLoadStart(activity);
        }
    }

    @Override
    public String getKey() {
        return "Clip Page";
    }

    @Override
    public void onPrepareMenu(@NonNull Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!isAttachedAndActive()) {
            return;
        }
        // The column resource can differ per configuration, so span count and cell sizes are
        // recomputed; the adapter reuses the last size it got from onSizeChanged.
        layoutManager.setSpanCount(getResources().getInteger(R.integer.clips_column_number));
        adapter.updateLayout(getMainActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clipsRepository = (ClipsHolder) Application.instance.httpConfig.browseRepository.get();
        Bundle arguments = requireArguments2();
        // containsKey keeps a missing id as null instead of getLong's default of 0.
        this.parentId = arguments.containsKey("parentId") ? arguments.getLong("parentId") : null;
        this.fragmentTitle = arguments.getString("fragmentTitle");
        this.parentTitle = arguments.getString("parentTitle", "");
        // A missing type stays null; the empty-state resources then use the show variants.
        this.videoType = arguments.containsKey("type") ? (Video.VideoType) arguments.getSerializable("type") : null;
        this.filterGroup = arguments.getString("filterGroup", null);
    }

}
