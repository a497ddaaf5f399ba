/*
 * Feeds the show detail screen's RecyclerView with a backdrop row and a season header row,
 * followed by episodes, placeholders for an unavailable season or show, related-show section rows,
 * and an optional trailing progress row. The first two rows and the trailing row are chosen by
 * position, and every other row by the class of its item; the same row kinds drive stable ids,
 * holder creation and binding. Callers set content through setItems, which also takes per-position
 * SectionState objects for section rows, and toggle the trailing row through setFooterEnabled.
 * While binding, the adapter also watches forward scrolling and asks the owning fragment to load
 * more of the current season when few episode rows remain.
 */
package app.seasons;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.actions.ClickAction;
import app.ads2.AdapterNotifier;
import app.ads2.AnalyticsTracker;
import app.ads2.ImageLoader;
import app.ads2.ImageRequestState;
import app.ads2.ImageType;
import app.ads2.VideoUtils;
import app.binding.MarginsPanelBinding;
import app.browse.BrowseActionHandler;
import app.browse.BrowseCellClickListener;
import app.browse.DeferredAction;
import app.browse.TopPicksAdapter;
import app.config.DataManager;
import app.data.cache.WatchlistHolder;
import app.data.request.ItemActions;
import app.data.request.PlaybackCallback;
import app.ui2.ScreenSizeCallback;
import app.episodes.ProgressProvider;
import app.cells.BrowseCellEventListener;
import app.views.SpacingDecoration;
import episodes.ClickListener;

import com.google.android.gms.internal.pal.v3_2;
import com.google.firebase.components.p_2;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.InstanceIdHolder;
import com.welvibex.android.data.storage.ShowCacheEntry;
import com.welvibex.android.model.browse.Section;
import com.welvibex.android.model.browse.Sections;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.configuration.ImageSize;
import com.welvibex.android.model.show.EmptySeasonEntry;
import com.welvibex.android.model.show.EpisodeShow;
import com.welvibex.android.model.show.Season;
import com.welvibex.android.model.show.Show;
import com.welvibex.android.model.show.UnavailableShowEntry;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.CombinedBackdrop;
import com.welvibex.android.view.widgets.EpisodeCell;
import com.welvibex.android.view.widgets.MarginsAwareLinearLayout;
import com.welvibex.android.view.widgets.PosterView;
import com.welvibex.android.view.widgets.SourceInfoIcon;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public final class ShowDetailAdapter extends RecyclerView.Adapter implements ScreenSizeCallback {
    /**
     * Positions 0 and 1 are always backdrop and header, and any position at or past items.size()
     * is the progress row.
     */
    private static final int TYPE_BACKDROP = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_EPISODE = 2;
    private static final int TYPE_EMPTY_SEASON = 3;
    private static final int TYPE_RELATED_SHOWS = 4;
    private static final int TYPE_EMPTY_SHOW = 5;
    private static final int TYPE_PROGRESS_VIEW = 6;
    public final long showId;
    /**
     * Fixed at 45 in the constructor and passed unchanged to each EpisodeCell.bind call.
     */
    public final int itemHeight;
    public final MainActivity activity;
    public final View.OnClickListener headerClickListener;
    public final View.OnClickListener footerClickListener;
    public final View.OnClickListener retryClickListener;
    public final BrowseCellClickListener imageLoader;
    public final BrowseCellEventListener sectionCallbacks;
    public final ProgressProvider progressProvider;
    public final PlaybackCallback episodeLoader;
    public final ItemActions itemActions;
    public final CombinedBackdrop backdrop;
    /**
     * Rows in adapter order: index 0 only reserves the backdrop slot, index 1 must hold the Show
     * the header draws, and the rest are episodes, EmptySeasonEntry, UnavailableShowEntry or
     * Section objects.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Together with pendingClickId and pendingClick, this marks an episode whose cell should click
     * itself when attached; pendingClickTime is the currentTimeMillis deadline after which the
     * request is ignored.
     */
    public long pendingClickTime;
    public Show show;
    public long pendingClickId;
    public String selectedSeasonLabel;
    public boolean pendingClick;
    /**
     * Set by onSizeChanged and zero until then, which episode binding reports through
     * AnalyticsTracker.
     */
    public int backdropWidth;
    /**
     * Horizontal padding applied at bind time to the header, placeholder and section rows.
     */
    public int paddingEnd;
    public int paddingStart;
    /**
     * Holds the SectionState of each Section row, keyed by that row's adapter position and
     * replaced as a whole by setItems.
     */
    public final SparseArray sectionStates = new SparseArray();
    /**
     * Width-to-height ratio of episode images, computed on the first episode bind and reused
     * afterwards; null means it has not been computed yet.
     */
    public Float aspectRatio = null;
    public List episodes;
    /**
     * Position of the holder bound last, compared with the next bind to tell forward scrolling
     * from backward.
     */
    public int lastBoundPosition = RecyclerView.NO_POSITION;
    public ShowDetailCallback selectionListener;
    /**
     * footerEnabled is what callers asked for, and footerVisible is what the RecyclerView was last
     * told; getItemCount counts the trailing row only while footerVisible is true.
     */
    public boolean footerEnabled = false;
    public boolean footerVisible = false;
    /**
     * Section rows take their margins from the first provider, while the season header, episode
     * and placeholder rows use the second.
     */
    public final AdapterMarginsProvider headerMarginsProvider = new AdapterMarginsProvider(this, 0);
    public final AdapterMarginsProvider footerMarginsProvider = new AdapterMarginsProvider(this, 1);

    public ShowDetailAdapter(MainActivity activity, long showId, CombinedBackdrop backdrop,
                      ArrayList episodes, ItemActions itemActions, ProgressProvider progressProvider,
                      View.OnClickListener headerClickListener, View.OnClickListener footerClickListener,
                      BrowseActionHandler sectionCallbacks, View.OnClickListener retryClickListener,
                      ClickAction imageLoader, ShowDetailCallback episodeLoader) {
        super();
        this.retryClickListener = retryClickListener;
        this.imageLoader = imageLoader;
        this.showId = showId;
        this.itemHeight = 45;
        this.backdrop = backdrop;
        this.episodes = episodes;
        this.itemActions = itemActions;
        this.activity = activity;
        this.progressProvider = progressProvider;
        this.headerClickListener = headerClickListener;
        this.footerClickListener = footerClickListener;
        this.sectionCallbacks = sectionCallbacks;
        this.episodeLoader = episodeLoader;
        // Stable ids need a unique id per row, so getItemId gives the fixed rows reserved values
        // near Long.MAX_VALUE.
        setHasStableIds(true);
    }

    @Override
    public final void onSizeChanged(final Context context, final int size, final int portrait, final int landscape) {
        final PosterView result = backdrop.getBackdropImageView();
        // The backdrop height is whichever of portrait and landscape is not equal to size
        // (portrait when size matches neither). Size 1080 with portrait 1080 and landscape 1920
        // gives a 1080 by 1920 image and a backdropWidth of 1920.
        final int height = size == portrait ? landscape : portrait;
        result.fixedWidth = size;
        result.fixedHeight = height;
        backdropWidth = Math.max(portrait, landscape);
    }

    public final void setItems(final ArrayList items, final SparseArray states) {
        // States are copied into the existing SparseArray before the rows change, so rows bound
        // after the replacement read the new states; a null argument leaves no section states at
        // all.
        sectionStates.clear();
        if(states != null) {
            for (int i = 0; i < states.size(); ++i) {
                int posKey = states.keyAt(i);
                sectionStates.put(posKey, (SectionState)states.get(posKey));
            }
        }
        AdapterNotifier.replaceItems(this, this.items, items);
        // The trailing row depends on the new item count, so its visibility is recomputed after
        // every replacement.
        updateFooter();
    }

    public final void setFooterEnabled(final boolean enabled) {
        footerEnabled = enabled;
        updateFooter();
    }

    public final void updateFooter() {
        final boolean previousFooterVisible = footerVisible;
        try {
            // The progress row is shown only when it is enabled and the list holds more than the
            // backdrop slot. With 10 items, the row appears or disappears at position 10, the
            // index just past the last item.
            final boolean enabled = footerEnabled && items.size() > 1;
            if(enabled != footerVisible) {
                footerVisible = enabled;
                if (footerVisible) {
                    notifyItemInserted(items.size());
                }
                else {
                    notifyItemRemoved(items.size());
                }
            }
        }  catch (final Exception ex) {
            // Exceptions from the notify calls are logged here rather than propagated to the
            // caller, and the flag goes back to what the view was last told.
            footerVisible = previousFooterVisible;
            AnalyticsTracker.logException(ex);
        }
    }

    /**
     * ArrayList.get throws for the trailing row's position, so callers check the view type first.
     */
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getItemCount() {
        return items.size() + (footerVisible ? 1 : 0);
    }

    @Override
    public final long getItemId(int position) {
        switch (getItemViewType(position)) {
            case TYPE_BACKDROP:
                // Fixed rows get distinct reserved values at the top of the long range, so their
                // ids survive item replacements.
                return Long.MAX_VALUE;
            case TYPE_HEADER:
                return Long.MAX_VALUE - 1;
            case TYPE_EPISODE:
                // Episodes keep their own ids, so the same episode has the same id across setItems
                // calls.
                return ((EpisodeShow)getItem(position)).getId();
            case TYPE_EMPTY_SEASON:
                return Long.MAX_VALUE - 2;
            case TYPE_RELATED_SHOWS:
                // Section ids are negated, which keeps positive section ids apart from positive
                // episode ids.
                return -((Section)getItem(position)).getId();
            case TYPE_EMPTY_SHOW:
                return Long.MAX_VALUE - 3;
            case TYPE_PROGRESS_VIEW:
                return Long.MAX_VALUE - 4;
            default:
                return RecyclerView.NO_ID;
        }
    }

    @Override
    public final int getItemViewType(final int position) {
        if (position == 0) {
            return TYPE_BACKDROP;
        } else if (1 == position) {
            return TYPE_HEADER;
        } else if (position >= items.size()) {
            return TYPE_PROGRESS_VIEW;
        }
        // Anything that is not a Section or a placeholder entry is treated as an episode and is
        // later cast to EpisodeShow.
        final Object object = getItem(position);
        if (object instanceof Section) {
            return TYPE_RELATED_SHOWS;
        } else if (object instanceof EmptySeasonEntry) {
            return TYPE_EMPTY_SEASON;
        } else if (object instanceof UnavailableShowEntry) {
            return TYPE_EMPTY_SHOW;
        }
        return TYPE_EPISODE;
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder gen, final int position) {
        // Every holder from onCreateViewHolder extends BaseViewHolder, and each case casts it to
        // the holder class created for the same view type.
        final BaseViewHolder holder = (BaseViewHolder)gen;
        switch (getItemViewType(position)) {
            case TYPE_BACKDROP: {
                final BackdropHolder backdropHolder = (BackdropHolder)holder;
                final CombinedBackdrop backdrop = backdropHolder.backdrop;
                final Show item = this.show;
                // Without a show, the info views are made invisible rather than gone, so they keep
                // their space. The image below is still requested, because it needs only showId.
                if(item != null) {
                    final String date = item.getPremiere_date() != null ? this.show.getPremiere_date() : "";
                    Boolean favState = VideoUtils.getSavedState(this.show);
                    // A show with no saved state yet is queued with the watchlist defaults and
                    // drawn as not favorite.
                    if(favState == null) {
                        WatchlistHolder.defaults.enqueueWatched((byte) 0, this.show.getId(), this.show.getName());
                        favState = Boolean.FALSE;
                    }
                    backdrop.setFavorite(favState);
                    backdrop.populateInfo(this.show.getName(), date,
                            this.show.getNetwork(), this.show.getRating(), this.show.getDescription());
                }
                else {
                    backdrop.videoTitle.setVisibility(View.INVISIBLE);
                    backdrop.ratingLayout.setVisibility(View.INVISIBLE);
                    backdrop.synopsisWrapper.setVisibility(View.INVISIBLE);
                    backdrop.favoritesButton.setVisibility(View.INVISIBLE);
                    backdrop.videoInfoOverflow.setVisibility(View.INVISIBLE);
                }
                // A new loader is built on every bind and requests the show's TV backdrop, sized
                // by backdropWidth, into the backdrop's image view.
                final ImageLoader loader = new ImageLoader();
                final ImageRequestState request = loader.state;
                request.videoType = Video.VideoType.tv;
                request.imageType = ImageType.backdrop;
                loader.setRequestIds(showId, -1L);
                request.defaultWidth = backdropWidth;
                loader.imageView = backdrop.getBackdropImageView();
                loader.resourceId = R.drawable.backdrop_tv;
                loader.load();
                break;
            }
            case TYPE_HEADER: {
                final Show show = (Show)getItem(position);
                final SectionHeaderHolder header = (SectionHeaderHolder)holder;
                // The season_selector_item format receives the current season number. The frame is
                // visible only when the show lists at least one available source.
                header.titleView.setText(String.format(activity.getString(R.string.season_selector_item), show.getCurrentSeasonNumber()));
                final int visibility = show.getAvailable_sources() != null &&
                        !show.getAvailable_sources().isEmpty() ? View.VISIBLE : View.INVISIBLE;
                header.frameLayout.setVisibility(visibility);
                final View root = header.itemView;
                // Padding is written only when a horizontal value differs from paddingStart or
                // paddingEnd, and top and bottom padding are kept as they are.
                if (root.getPaddingLeft() != paddingStart || root.getPaddingRight() != paddingEnd) {
                    root.setPadding(paddingStart, root.getPaddingTop(), paddingEnd, root.getPaddingBottom());
                }
                break;
            }
            case TYPE_EPISODE: {
                final EpisodeShow item = (EpisodeShow) getItem(position);
                final EpisodeHolder h = (EpisodeHolder) holder;
                final EpisodeCell cell = h.episodeCell;
                // A first episode image size of 1920 by 1080 gives a ratio of about 1.78; with no
                // sizes configured, the ratio falls back to 1.
                if(aspectRatio == null) {
                    List<ImageSize> sizes = DataManager.getInstance().getImageSizes().getSizesByImageType(ImageType.episode);
                    if(!sizes.isEmpty()) {
                        aspectRatio = 1f * sizes.get(0).getWidth() / sizes.get(0).getHeight();
                    }
                    else {
                        aspectRatio = 1f;
                    }
                }
                // A missing width is only logged, and the cell is still bound with a width of 0.
                if(backdropWidth == 0) {
                    final String message = "Backdrop width is not set";
                    AnalyticsTracker.logMessage(message);
                }
                cell.bind(activity, itemHeight, itemActions, show, selectedSeasonLabel, episodes, item,
                        backdropWidth, aspectRatio, progressProvider, episodeLoader);
                // The cell clicks itself on attach only while the request is pending and its
                // deadline has not passed, the ids match, and the episode is not already expanded.
                cell.setClickOnAttach(pendingClick && System.currentTimeMillis() <= pendingClickTime
                        && item.getId() == pendingClickId && !item.getExpanded());
                break;
            }
            case TYPE_EMPTY_SEASON: {
                // A saved show gets the favorite message and icon type 1; any other show gets the
                // generic unavailable message and icon type 0.
                final int status = VideoUtils.isSaved(show) ? 1 : 0;
                final int message = status != 0 ? R.string.season_unavailable_fav : R.string.native_unavailable2;
                final SourceInfoHolder sourceInfoHolder = (SourceInfoHolder)holder;
                sourceInfoHolder.title.setText(message);
                sourceInfoHolder.sourceIcon.setType(status);
                final View root1 = sourceInfoHolder.itemView;
                if (root1.getPaddingLeft() != paddingStart || root1.getPaddingRight() != paddingEnd) {
                    root1.setPadding(paddingStart, root1.getPaddingTop(), paddingEnd, root1.getPaddingBottom());
                }
                break;
            }
            case TYPE_EMPTY_SHOW: {
                // Same selection as the empty-season row, but with the show-level favorite message
                // and the clickable holder type.
                final int status = VideoUtils.isSaved(show) ? 1 : 0;
                final int message = status != 0 ? R.string.show_unavailable_fav : R.string.native_unavailable2;
                final SourceInfoClickHolder sourceInfoHolder = (SourceInfoClickHolder)holder;
                sourceInfoHolder.title.setText(message);
                sourceInfoHolder.sourceIcon.setType(status);
                final View root1 = sourceInfoHolder.itemView;
                if (root1.getPaddingLeft() != paddingStart || root1.getPaddingRight() != paddingEnd) {
                    root1.setPadding(paddingStart, root1.getPaddingTop(), paddingEnd, root1.getPaddingBottom());
                }
                break;
            }
            case TYPE_RELATED_SHOWS: {
                final SectionViewHolder h = (SectionViewHolder) holder;
                // sectionStates is keyed by adapter position, so this row's state must have been
                // stored under exactly this position by setItems.
                final SectionState state = (SectionState) sectionStates.get(position);
                final View root1 = h.itemView;
                // Only the start padding follows paddingStart, and the end padding of section rows
                // is left as it is.
                if (root1.getPaddingLeft() != paddingStart) {
                    root1.setPadding(paddingStart, root1.getPaddingTop(), root1.getPaddingRight(), root1.getPaddingBottom());
                }
                final RecyclerView sectionList = h.sectionList;
                final TopPicksAdapter topPicksAdapter = (TopPicksAdapter) sectionList.getAdapter();
                // Rebinding the same state only refreshes the nested items; the data, listener and
                // scroll position stay attached.
                if (h.boundShowData == state) {
                    topPicksAdapter.notifyItemRangeChanged(0, topPicksAdapter.getItemCount());
                } else {
                    // A holder moving to another state first detaches the previous one. It cancels
                    // that state's section request, unhooks its scroll listener, and empties the
                    // nested adapter, so the old items do not appear under the new title.
                    if (h.boundShowData != null) {
                        //release the callback
                        final SectionState oldState = h.boundShowData;
                        oldState.section.getSection_response().cancelActiveRequest();
                        if (oldState.recyclerView != null) {
                            oldState.recyclerView.removeOnScrollListener(oldState.scrollListener);
                            oldState.recyclerView = null;
                        }
                        final TopPicksAdapter oldAdapter = oldState.callback;
                        if (oldAdapter != null) {
                            final ArrayList oldItems = oldAdapter.items;
                            final int size = oldItems.size();
                            // An adapter that is already empty is left alone, so no zero-length
                            // removal is notified.
                            if (size > 0) {
                                oldItems.clear();
                                oldAdapter.seenIds.clear();
                                oldAdapter.updatePaginationRow();
                                oldAdapter.notifyItemRangeRemoved(0, size);
                            }
                            oldState.callback = null;
                        }
                    }
                    //renew data
                    final Section section = state.section;
                    topPicksAdapter.setData(-1, section.getTitle(), section.getSourceData(), section.getSection_response(), state.restoring);
                    state.recyclerView = sectionList;
                    state.callback = topPicksAdapter;
                    // The state records the nested list and adapter it now owns, so the detach
                    // steps above can find them when this holder next switches state.
                    state.loading = true;
                    sectionList.addOnScrollListener(state.scrollListener);
                    int position2 = state.scrollPosition;
                    int offset = state.scrollOffset;
                    LinearLayoutManager mgr = ((LinearLayoutManager) sectionList.getLayoutManager());
                    // The saved position and offset are applied immediately. The state's
                    // ScrollRestorer is then given the list and posted through
                    // Application.instance rather than run inline.
                    mgr.scrollToPositionWithOffset(position2, offset);
                    final ScrollRestorer rc = state.restorer;
                    rc.recyclerView = sectionList;
                    Application.instance.post(rc);
                    h.boundShowData = state;
                    // SparseArray.indexOfValue compares by reference in key order, so only the
                    // section row with the smallest position shows the header. With states at
                    // positions 5 and 6, only row 5 shows it.
                    final int index = sectionStates.indexOfValue(state);
                    if (index == 0) {
                        h.headerView.setVisibility(View.VISIBLE);
                    } else {
                        h.headerView.setVisibility(View.GONE);
                    }
                    h.titleView.setText(state.titleText);
                }
                break;
            }
        }
        final ShowDetailCallback listener = this.selectionListener;
        if(listener != null) {
            // A bind counts as forward when its position is higher than the last bound one; after
            // a stored NO_POSITION (-1), any position counts as forward.
            boolean insertion = lastBoundPosition < position;
            final ShowDetailFragment fragment = listener.owner;
            // when scrolling forward close to the end of the episodes, load the rest of the current season
            if (insertion) {
                if (fragment.isAttachedAndActive()) {
                    // Nothing further happens when InstanceIdHolder returns no entry for the
                    // fragment's show id, data timestamp and source name.
                    final ShowCacheEntry entry = InstanceIdHolder.instance.e(fragment.showId, fragment.showDataTimestamp, fragment.sourceName);
                    if (entry != null) {
                        // Non-null sections are subtracted from the rows still ahead to estimate
                        // the remaining episode rows. With 60 rows, 4 sections and position 36,
                        // the result is 24 - 4 = 20 and a load starts; at position 35 it is 21 and
                        // no load starts.
                        final int remaining = fragment.adapter.getItemCount() - position;
                        int sectionCount = 0;
                        final Sections sections = entry.sections;
                        if (sections != null && sections.getSection() != null) {
                            for (Section section : sections.getSection()) {
                                if (section != null) {
                                    sectionCount++;
                                }
                            }
                        }
                        if (remaining - sectionCount <= 20) {
                            final Show cachedShow = entry.show;
                            // A cached show without season data, or with zero total seasons, never
                            // triggers a load.
                            if (cachedShow.getSeason() != null && cachedShow.getTotal_seasons() > 0) {
                                final Season season = ShowDetailFragment.findSeason(cachedShow, cachedShow.getCurrentSeasonNumber());
                                // A check on seasonStatus keeps one deferred load at a time.
                                // The season is loaded only while it is missing or not completely
                                // loaded.
                                if ((season == null || !season.isCompletelyLoaded()) && fragment.seasonStatus == null) {
                                    // Posted through Application.instance, so the load starts
                                    // outside this bind call.
                                    final DeferredAction action = fragment.seasonStatus = new DeferredAction(fragment, 5);
                                    Application.instance.post(action);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The holder's binding position is stored, not the position argument, and it is
        // NO_POSITION when the holder no longer has one.
        lastBoundPosition = holder.getBindingAdapterPosition();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int type) {
        BaseViewHolder result;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (type) {
            case TYPE_BACKDROP:
                // Every backdrop row reuses the single CombinedBackdrop passed to the constructor
                // instead of inflating a view.
                result = new BackdropHolder(backdrop);
                break;
            case TYPE_HEADER: {
                final View view = inflater.inflate(R.layout.show_season_header, parent, false);
                // Each inflating case checks its required children in order and moves missingId
                // forward with each check, so the exception names the first child that was not
                // found.
                int missingId = R.id.clickable_area;
                final RelativeLayout clickableArea = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.clickable_area);
                if (clickableArea != null) {
                    missingId = R.id.filter_by_app;
                    final FrameLayout filterByApp = (FrameLayout) ViewBindings.findChildViewById(view, R.id.filter_by_app);
                    if (filterByApp != null) {
                        missingId = R.id.seasonName;
                        final RobotoTextView seasonName = (RobotoTextView) ViewBindings.findChildViewById(view, R.id.seasonName);
                        if (seasonName != null) {
                            final v3_2 binding = new v3_2((MarginsAwareLinearLayout) view, clickableArea, filterByApp, seasonName, 17);
                            // The header row takes its margins from footerMarginsProvider;
                            // headerLayout gets headerClickListener and frameLayout gets
                            // footerClickListener.
                            binding.i().setMarginsProvider(footerMarginsProvider);
                            final SectionHeaderHolder holder = new SectionHeaderHolder(binding);
                            holder.headerLayout.setOnClickListener(headerClickListener);
                            holder.frameLayout.setOnClickListener(footerClickListener);
                            result = holder;
                            break;
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            case TYPE_EPISODE: {
                final View view = inflater.inflate(R.layout.episode_show_item, parent, false);
                // The layout root must itself be an EpisodeCell. The header binding is stored on
                // the cell, and the cell's own listeners are wired to the watched mark and the
                // header.
                EpisodeCell cell = (EpisodeCell)view;
                int missingId = R.id.episodeNumber;
                final RobotoTextView episodeNumber = (RobotoTextView) ViewBindings.findChildViewById(view, R.id.episodeNumber);
                if (episodeNumber != null) {
                    missingId = R.id.episodeTitle;
                    final TextView episodeTitle = (TextView) ViewBindings.findChildViewById(view, R.id.episodeTitle);
                    if (episodeTitle != null) {
                        missingId = R.id.header;
                        final MarginsAwareLinearLayout header = (MarginsAwareLinearLayout) ViewBindings.findChildViewById(view, R.id.header);
                        if (header != null) {
                            missingId = R.id.watchedMark;
                            final View watchedMark = (FrameLayout) ViewBindings.findChildViewById(view, R.id.watchedMark);
                            if (watchedMark != null) {
                                missingId = R.id.watchedMarkIcon;
                                final ImageView watchedMarkIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.watchedMarkIcon);
                                if (watchedMarkIcon != null) {
                                    final p_2 headerBinding = cell.headerBinding = new p_2(cell, cell, episodeNumber,
                                            episodeTitle, header, watchedMark, watchedMarkIcon, 1);
                                    cell.marginsProvider = footerMarginsProvider;
                                    watchedMark.setOnClickListener(cell.watchClickListener);
                                    header.setMarginsProvider(footerMarginsProvider);
                                    header.setOnClickListener(new ClickListener(cell, 1));
                                    result = new EpisodeHolder(headerBinding);
                                    break;
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            case TYPE_EMPTY_SEASON: {
                final View view = inflater.inflate(R.layout.empty_season, parent, false);
                // missingId starts at source_info_icon and switches to empty_info only when that
                // container is the missing child.
                int missingId = R.id.source_info_icon;
                final LinearLayout emptyInfo = (LinearLayout) ViewBindings.findChildViewById(view, R.id.empty_info);
                if (emptyInfo != null) {
                    final SourceInfoIcon icon = (SourceInfoIcon) ViewBindings.findChildViewById(view, R.id.source_info_icon);
                    if (icon != null) {
                        missingId = R.id.unavailable_season_text;
                        final RobotoTextView text = (RobotoTextView) ViewBindings.findChildViewById(view, R.id.unavailable_season_text);
                        if (text != null) {
                            final MarginsAwareLinearLayout root = (MarginsAwareLinearLayout) view;
                            final MarginsPanelBinding emptyBinding = new MarginsPanelBinding(root, emptyInfo, icon, text);
                            SourceInfoHolder holder = new SourceInfoHolder(emptyBinding);
                            // Tapping anywhere in an unavailable-season row calls
                            // retryClickListener; the unavailable-show row hands the same listener
                            // to its holder instead.
                            holder.itemView.setOnClickListener(retryClickListener);
                            root.setMarginsProvider(footerMarginsProvider);
                            result = holder;
                            break;
                        }
                    }
                } else {
                    missingId = R.id.empty_info;
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            case TYPE_EMPTY_SHOW: {
                final View view = inflater.inflate(R.layout.unavailable_show, parent, false);
                int missingId = R.id.source_info_icon;
                final SourceInfoIcon icon = (SourceInfoIcon) ViewBindings.findChildViewById(view, R.id.source_info_icon);
                if (icon != null) {
                    missingId = R.id.unavailable_info;
                    final LinearLayout unavailableInfo = (LinearLayout) ViewBindings.findChildViewById(view, R.id.unavailable_info);
                    if (unavailableInfo != null) {
                        missingId = R.id.unavailable_show_text;
                        final RobotoTextView text = (RobotoTextView) ViewBindings.findChildViewById(view, R.id.unavailable_show_text);
                        if (text != null) {
                            final MarginsAwareLinearLayout root = (MarginsAwareLinearLayout) view;
                            final MarginsPanelBinding unavailableBinding = new MarginsPanelBinding(root, icon, unavailableInfo, text);
                            root.setMarginsProvider(footerMarginsProvider);
                            result = new SourceInfoClickHolder(unavailableBinding, retryClickListener);
                            break;
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            case TYPE_RELATED_SHOWS: {
                final View view = inflater.inflate(R.layout.related_shows, parent, false);
                int missingId = R.id.related_section_divider;
                final View divider = ViewBindings.findChildViewById(view, R.id.related_section_divider);
                if (divider != null) {
                    missingId = R.id.section_list;
                    final RecyclerView sectionListView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.section_list);
                    if (sectionListView != null) {
                        missingId = R.id.section_title;
                        final RobotoTextView sectionTitle = (RobotoTextView) ViewBindings.findChildViewById(view, R.id.section_title);
                        if (sectionTitle != null) {
                            final v3_2 relatedBinding = new v3_2((MarginsAwareLinearLayout) view, divider, sectionListView, sectionTitle, 13);
                            // Section rows use headerMarginsProvider, unlike every other inflated
                            // row.
                            relatedBinding.i().setMarginsProvider(headerMarginsProvider);
                            final SectionViewHolder holder2 = new SectionViewHolder(relatedBinding);
                            // Binding casts the nested list's layout manager to
                            // LinearLayoutManager and its adapter to TopPicksAdapter, so both are
                            // installed here once per holder. The null item animator applies
                            // nested changes without animation.
                            final LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
                            final RecyclerView sectionList = holder2.sectionList;
                            sectionList.setLayoutManager(layoutManager);
                            sectionList.addItemDecoration(new SpacingDecoration(sectionList.getContext(), 0));
                            sectionList.setAdapter(new TopPicksAdapter(this.activity, sectionCallbacks, imageLoader));
                            sectionList.setItemAnimator(null);
                            result = holder2;
                            break;
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            case TYPE_PROGRESS_VIEW:
                // The trailing row's view comes from ClickAction.inflate and must have a
                // PaginationProgressWrapper root, as ProgressViewHolder requires.
                result = new ProgressViewHolder(ClickAction.inflate(inflater, parent));
                break;
            default:
                // Only the seven type constants above are accepted.
                throw new IllegalArgumentException("Unsupported view type");
        }
        return result;
    }
}
