/*
 * RecyclerView adapter for search history and search results. It holds a list of ResultsHost rows
 * plus an optional trailing progress row. View types are 0 for a DefaultExtras header, 1 for a
 * SearchResultItem, 2 for a SearchResultPresenter and 3 for the progress row, which exists only in
 * search_results mode while items is non-empty and loadingVisible is set. getItemViewType maps
 * positions to these types, onCreateViewHolder inflates and validates the matching layout, and
 * onBindViewHolder fills the holder and starts poster loads through the holder's ImageLoader. Ids
 * are derived per video type so rows stay stable across updates, and setLoadingVisible notifies
 * RecyclerView when the progress row appears or disappears.
 */
package search;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.model.browse.DrawableImageView;
import com.welvibex.android.model.browse.ScrollListener;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.search.SearchHistoryResult;
import com.welvibex.android.model.search.SearchPattern;
import com.welvibex.android.model.search.SearchResult;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

import app.binding.ListScreenBinding;

import app.strings.StringHelper;

import app.ads2.AnalyticsTracker;
import app.ads2.ImageLoader;
import app.ads2.ImageRequestState;
import app.ads2.ImageType;
import app.ads2.VideoUtils;

import app.pagination.ProgressWrapperBinding;

public final class SearchResultsAdapter extends RecyclerView.Adapter {
    public final MainActivity activity;
    public final View.OnClickListener itemClickListener;
    /**
     * Switches between history and search-results display; it controls both the header text and
     * whether the progress row can exist.
     */
    public ListMode mode;
    /**
     * Optional listener that receives the position of every row after it is bound, including
     * headers and the progress row.
     */
    public ScrollListener scrollListener;
    /**
     * When true, search-result rows hide the badge and show a playlist icon, and their left
     * container is given no click listener here.
     */
    public final boolean selectionMode;
    /**
     * Supplies the query text shown in the results header; a null pattern or empty raw text hides
     * that header.
     */
    public SearchPattern searchPattern;
    /**
     * Says whether the progress row is wanted; the row is counted only when extraItemCount's other
     * conditions also hold. Changing it through setLoadingVisible also sends the notifications.
     */
    public boolean loadingVisible = false;
    /**
     * Data rows in display order; the progress row is not stored here and is appended after them.
     */
    public final ArrayList<ResultsHost> items = new ArrayList<>();

    public SearchResultsAdapter(MainActivity mainActivity, SearchClickListener searchClickListener, boolean selectionMode) {
        this.activity = mainActivity;
        // The same listener is handed to every MediaViewHolder created in onCreateViewHolder.
        this.itemClickListener = searchClickListener;
        this.selectionMode = selectionMode;
        // Stable ids make RecyclerView match rows by getItemId, so each row's id must stay
        // distinct and unchanged while the row is present.
        setHasStableIds(true);
    }

    /**
     * Returns 1 when the progress row is shown and 0 otherwise, so it acts as the count of extra
     * rows. For example, 5 items in search_results mode while loading give getItemCount 6, with
     * the progress row at position 5.
     */
    public final int extraItemCount() {
        return (this.mode == ListMode.search_results && this.items.size() > 0 && this.loadingVisible) ? 1 : 0;
    }

    // Offsets keep the ids of different video types apart
    public static long stableId(long id, Video.Type type) {
        // Movies keep their id, shows are shifted up by 2305843009213693951, and episodes count
        // down from Long.MAX_VALUE - 2; for example, id 7 gives 7, 2305843009213693958 and
        // 9223372036854775798. Counting episodes down keeps them below the ids reserved for the
        // header (MAX_VALUE) and the progress row (MAX_VALUE - 1). Any other type logs and returns
        // -1.
        switch (type) {
            case movie:
                return id;
            case show:
                return 2305843009213693951L + id;
            case episode:
                return 9223372036854775805L - id;
            default:
                AnalyticsTracker.logMessage("Unsupported video type");
                return -1L;
        }
    }

    /**
     * Returns null for the progress row or any position past the data instead of throwing.
     */
    public final Object getItem(int position) {
        if (position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        return extraItemCount() + this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Covers the progress row, which gets the fixed id Long.MAX_VALUE - 1.
        if (position >= this.items.size()) {
            return 9223372036854775806L;
        }
        ResultsHost resultsHost = this.items.get(position);
        if (resultsHost instanceof SearchResultItem) {
            SearchHistoryResult searchHistoryResult = ((SearchResultItem) resultsHost).result;
            return stableId(searchHistoryResult.getId(), searchHistoryResult.getType());
        } else if (resultsHost instanceof SearchResultPresenter) {
            SearchResult searchResult = ((SearchResultPresenter) resultsHost).result;
            return stableId(searchResult.getId(), searchResult.getType());
        } else if (!(resultsHost instanceof DefaultExtras)) {
            // Any other ResultsHost subclass is logged and gets -1.
            AnalyticsTracker.logMessage("Unsupported helper type");
            return -1L;
        } else {
            // Every DefaultExtras header shares the fixed id Long.MAX_VALUE.
            return Long.MAX_VALUE;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        int size = this.items.size();
        // Positions past the data and the progress row return -1; onBindViewHolder then throws for
        // that type.
        if (position >= extraItemCount() + size) {
            return -1;
        }
        // The single position right after the data is the progress row; reaching this line means
        // extraItemCount was 1.
        if (position >= size) {
            return 3;
        }
        Object item = this.items.get(position);
        if (item instanceof DefaultExtras) {
            return 0;
        }
        if (item instanceof SearchResultItem) {
            return 1;
        }
        if (item instanceof SearchResultPresenter) {
            return 2;
        }
        // A ResultsHost of any other class fails here, and because onBindViewHolder calls this
        // method too, binding such a row throws.
        throw new IllegalStateException("Unable to determine item type");
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean isEmpty;
        TextViewHolder textViewHolder;
        int headerResId;
        // Dispatches by type: 0 binds a header, 1 a history row, 2 a search result, and 3 (the
        // progress row) needs no binding and goes straight to the scroll callback.
        int itemViewType = getItemViewType(position);
        ArrayList<ResultsHost> items = this.items;
        MainActivity mainActivity = this.activity;
        if (itemViewType != 0) {
            ImageType imageType = ImageType.poster;
            if (itemViewType != 1) {
                if (itemViewType != 2) {
                    if (itemViewType != 3) {
                        throw new IllegalStateException(StringHelper.concat("Unknown view type for position ", position));
                    }
                } else {
                    ResultsHost resultsHost = items.get(position);
                    // Both the item class and the holder class are checked, so a mismatch between
                    // list contents and a recycled holder raises a descriptive exception rather
                    // than a ClassCastException.
                    if (!(resultsHost instanceof SearchResultPresenter)) {
                        throw new IllegalStateException("Unexpected item type: ".concat(resultsHost.getClass().getName()));
                    }
                    if (!(viewHolder instanceof MediaViewHolder)) {
                        throw new IllegalStateException("Unexpected view holder: ".concat(viewHolder.getClass().getName()));
                    }
                    MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
                    SearchResultPresenter searchResultPresenter = (SearchResultPresenter) resultsHost;
                    SearchResult searchResult = searchResultPresenter.result;
                    // Episode names are wrapped in double quotes; movie and show names are shown
                    // unchanged.
                    mediaViewHolder.nameView.setText(searchResult.getType() == Video.Type.episode ? "\"" + searchResult.getName() + "\"" : searchResult.getName());
                    View leftContainer = mediaViewHolder.leftContainer;
                    boolean selectionMode = this.selectionMode;
                    // In selection mode no listener is set here, and the left container is made
                    // invisible further down.
                    if (!selectionMode) {
                        leftContainer.setOnClickListener(searchResultPresenter.observer);
                    }
                    ImageLoader imageLoader = mediaViewHolder.itemState;
                    // The recycled holder's loader is reset first, then every field of the new
                    // request is set, and load is called only after all of them.
                    imageLoader.reset();
                    TextView subtitleView = mediaViewHolder.subtitleView;
                    ImageRequestState imageRequestState = imageLoader.state;
                    ImageType episodeImageType = ImageType.episode;
                    // Episodes request the episode image type, keyed by their own id and their
                    // show's id, with the TV backdrop as placeholder. Movies and shows use the
                    // poster type with -1 as the second id.
                    if (searchResult.getType() == Video.Type.episode) {
                        // The episode_placeholder format takes the season number, the episode
                        // number and the show name, in that order.
                        subtitleView.setText(String.format(mainActivity.getString(R.string.episode_placeholder), searchResult.getSeason_number(), searchResult.getEpisode_number(), searchResult.getShow().getName()));
                        imageLoader.setRequestIds(searchResult.getId(), searchResult.getShow().getId());
                        imageRequestState.imageType = episodeImageType;
                        imageLoader.resourceId = R.drawable.backdrop_tv;
                    } else {
                        if (searchResult.getType() == Video.Type.movie) {
                            subtitleView.setText(String.format(mainActivity.getString(R.string.movie_placeholder), searchResult.getYear()));
                        } else {
                            subtitleView.setText(String.format(mainActivity.getString(R.string.show_placeholder), searchResult.getYear()));
                        }
                        imageLoader.setRequestIds(searchResult.getId(), -1L);
                        imageRequestState.imageType = imageType;
                        // Inside this branch the type is never episode, so shows get poster_tv_2x
                        // and movies get poster_movie_2x.
                        if (searchResult.getType() != Video.Type.movie && searchResult.getType() != Video.Type.episode) {
                            imageLoader.resourceId = R.drawable.poster_tv_2x;
                        } else {
                            imageLoader.resourceId = R.drawable.poster_movie_2x;
                        }
                    }
                    View rightContainer = mediaViewHolder.rightContainer;
                    View badgeView = mediaViewHolder.badgeView;
                    ImageView iconView = mediaViewHolder.iconView;
                    // The visibility values are View constants: 0 VISIBLE, 4 INVISIBLE and 8 GONE.
                    // Selection mode keeps the left area's space but hides it, and shows the
                    // playlist icon with its image and tint chosen by whether the result is saved.
                    if (selectionMode) {
                        leftContainer.setVisibility(4);
                        badgeView.setVisibility(4);
                        rightContainer.setVisibility(0);
                        iconView.setVisibility(0);
                        Resources resources = iconView.getResources();
                        if (VideoUtils.isSaved(searchResult)) {
                            iconView.setImageResource(R.drawable.ic_playlist_add_check_white_36dp);
                            iconView.setColorFilter(resources.getColor(R.color.favorite_add_button_color));
                        } else {
                            iconView.setImageResource(R.drawable.ic_playlist_add_white_36dp);
                            iconView.setColorFilter(resources.getColor(R.color.favorite_add_icon_color));
                        }
                    } else {
                        // Outside selection mode the right container and the icon are removed from
                        // layout, and the badge is shown.
                        badgeView.setVisibility(0);
                        rightContainer.setVisibility(8);
                        iconView.setVisibility(8);
                    }
                    // The width is truncated to int; it serves both as the request's default width
                    // and as part of the selection view's left margin.
                    int posterWidth = (int) mainActivity.getResources().getDimension(R.dimen.search_poster_width);
                    imageRequestState.videoType = searchResult.getVideoType();
                    imageLoader.cacheHolder = searchResult;
                    imageLoader.imageView = mediaViewHolder.posterView;
                    imageRequestState.defaultWidth = posterWidth;
                    imageLoader.load();
                    View selectionView = mediaViewHolder.selectionView;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectionView.getLayoutParams();
                    // The left margin is the left padding plus the poster width plus twice the
                    // poster horizontal margin, truncated to int, so the view starts at the text
                    // column; for example, 16 + 80 + 2 x 8 gives 112 px. The other three margins
                    // are kept.
                    float leftOffset = mainActivity.getResources().getDimension(R.dimen.search_left_padding) + posterWidth;
                    layoutParams.setMargins((int) (mainActivity.getResources().getDimension(R.dimen.search_poster_hmargin) * 2.0f + leftOffset), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                    selectionView.setLayoutParams(layoutParams);
                }
            } else {
                ResultsHost resultsHost = items.get(position);
                if (!(resultsHost instanceof SearchResultItem)) {
                    throw new IllegalStateException("Unexpected item type: ".concat(resultsHost.getClass().getName()));
                }
                if (!(viewHolder instanceof MediaViewHolder)) {
                    throw new IllegalStateException("Unexpected view holder: ".concat(viewHolder.getClass().getName()));
                }
                MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
                SearchResultItem searchResultItem = (SearchResultItem) resultsHost;
                SearchHistoryResult searchHistoryResult = searchResultItem.result;
                mediaViewHolder.nameView.setText(searchHistoryResult.getName());
                // History rows always get their callback, whatever selectionMode is.
                mediaViewHolder.leftContainer.setOnClickListener(searchResultItem.callback);
                ImageLoader imageLoader = mediaViewHolder.itemState;
                imageLoader.reset();
                // Any type other than movie, including episode, falls back to the TV poster
                // placeholder.
                if (searchHistoryResult.getType() == Video.Type.movie) {
                    imageLoader.resourceId = R.drawable.poster_movie_2x;
                } else {
                    imageLoader.resourceId = R.drawable.poster_tv_2x;
                }
                imageLoader.setRequestIds(searchHistoryResult.getId(), -1L);
                imageLoader.cacheHolder = searchHistoryResult;
                imageLoader.state.videoType = searchHistoryResult.getVideoType();
                imageLoader.imageView = mediaViewHolder.posterView;
                ImageRequestState imageRequestState = imageLoader.state;
                imageRequestState.imageType = imageType;
                // Uses the same width and margin arithmetic as the search-result branch, but reads
                // the dimensions through Application.instance.
                int posterWidth = (int) Application.instance.getResources().getDimension(R.dimen.search_poster_width);
                imageRequestState.defaultWidth = posterWidth;
                imageLoader.load();
                mediaViewHolder.subtitleView.setText(searchHistoryResult.getInfo());
                View selectionView = mediaViewHolder.selectionView;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectionView.getLayoutParams();
                float leftOffset = Application.instance.getResources().getDimension(R.dimen.search_left_padding) + posterWidth;
                layoutParams.setMargins((int) (Application.instance.getResources().getDimension(R.dimen.search_poster_hmargin) * 2.0f + leftOffset), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                selectionView.setLayoutParams(layoutParams);
            }
        } else {
            // In history mode the header is a fixed title that is always visible.
            if (ListMode.history == this.mode) {
                textViewHolder = (TextViewHolder) viewHolder;
                textViewHolder.titleView.setText(mainActivity.getString(R.string.search_history));
                textViewHolder.titleView.setVisibility(0);
            } else {
                SearchPattern searchPattern = this.searchPattern;
                // The header is hidden (GONE) when there is no pattern or its raw text is empty.
                if (searchPattern != null && !TextUtils.isEmpty(searchPattern.getRawText())) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }
                // Found or not-found wording depends only on whether any items follow this
                // header, and both strings take the query text as their argument.
                if (items.size() > 1) {
                    headerResId = R.string.search_result_header_found;
                } else {
                    headerResId = R.string.search_result_header_not_found;
                }
                SearchPattern currentPattern = this.searchPattern;
                // The empty default keeps getString from receiving a null query. With no pattern
                // the header is hidden anyway, but the title is still formatted.
                String rawText = "";
                if (currentPattern != null) {
                    rawText = currentPattern.getRawText();
                }
                String title = mainActivity.getString(headerResId, rawText);
                textViewHolder = (TextViewHolder) viewHolder;
                textViewHolder.titleView.setText(title);
                int visibility = 0;
                if (isEmpty) {
                    visibility = 8;
                }
                textViewHolder.titleView.setVisibility(visibility);
            }
        }
        // Runs after every branch except the ones that throw, so the listener sees each bound
        // position once per bind.
        ScrollListener scrollListener = this.scrollListener;
        if (scrollListener != null) {
            scrollListener.OnScroll(position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Types 1 and 2 share the search_item layout and MediaViewHolder, type 3 gets the progress
        // row, type 0 the header, and any other type throws.
        if (viewType != 0) {
            if (viewType == 1 || viewType == 2) {
                View view = inflater.inflate(R.layout.search_item, viewGroup, false);
                // missingId always holds the id of the view being looked up, so when any lookup
                // returns null the exception names that view's resource.
                int missingId = R.id.favorite;
                FrameLayout favoriteLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.favorite);
                if (favoriteLayout != null) {
                    missingId = R.id.favorite_icon;
                    ImageView favoriteIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.favorite_icon);
                    if (favoriteIcon != null) {
                        missingId = R.id.info_wrapper;
                        LinearLayout infoWrapper = (LinearLayout) ViewBindings.findChildViewById(view, R.id.info_wrapper);
                        if (infoWrapper != null) {
                            missingId = R.id.overflow;
                            FrameLayout overflowLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.overflow);
                            if (overflowLayout != null) {
                                missingId = R.id.overflow_icon;
                                ImageView overflowIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.overflow_icon);
                                if (overflowIcon != null) {
                                    missingId = R.id.poster;
                                    DrawableImageView posterView = (DrawableImageView) ViewBindings.findChildViewById(view, R.id.poster);
                                    if (posterView != null) {
                                        missingId = R.id.search_result_divider;
                                        View dividerView = ViewBindings.findChildViewById(view, R.id.search_result_divider);
                                        if (dividerView != null) {
                                            missingId = R.id.video_info;
                                            RobotoTextView videoInfoView = (RobotoTextView) ViewBindings.findChildViewById(view, R.id.video_info);
                                            if (videoInfoView != null) {
                                                missingId = R.id.video_name;
                                                RobotoTextView videoNameView = (RobotoTextView) ViewBindings.findChildViewById(view, R.id.video_name);
                                                if (videoNameView != null) {
                                                    // The binding is built only when all nine child
                                                    // views are found; the root is cast to LinearLayout,
                                                    // so the layout's root must be one.
                                                    ListScreenBinding listScreenBinding = new ListScreenBinding((LinearLayout) view, favoriteLayout, favoriteIcon, infoWrapper, overflowLayout, overflowIcon, posterView, dividerView, videoInfoView, videoNameView);
                                                    return new MediaViewHolder(listScreenBinding, this.itemClickListener);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            if (viewType != 3) {
                throw new IllegalStateException("Unknown view type");
            }
            return new PaginationViewHolder(ProgressWrapperBinding.inflate(inflater, viewGroup));
        }
        View inflate = inflater.inflate(R.layout.search_history_header, viewGroup, false);
        // The header layout must contain browse_title; otherwise the same kind of missing-view
        // exception is thrown.
        RobotoTextView robotoTextView = (RobotoTextView) ViewBindings.findChildViewById(inflate, R.id.browse_title);
        if (robotoTextView != null) {
            return new TextViewHolder(new com.google.android.gms.iid.i_2(28, (LinearLayout) inflate, robotoTextView));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.browse_title)));
    }

    public final void setLoadingVisible(boolean visible) {
        // Returns early when the value is unchanged, so repeated calls send no duplicate
        // notifications.
        if (visible == this.loadingVisible) {
            return;
        }
        // The extra-row count is read before the flag changes and again after it. A notification
        // at position items.size() is sent only when the row really appears or disappears, so with
        // 0 items, or outside search_results mode, nothing is notified.
        int extraItemCount = extraItemCount();
        this.loadingVisible = visible;
        ArrayList<ResultsHost> items = this.items;
        // Any exception from the notify calls is recorded to Crashlytics rather than propagated;
        // the flag stays changed either way.
        try {
            if (visible) {
                if (extraItemCount() > 0) {
                    notifyItemInserted(items.size());
                }
            } else if (extraItemCount > 0) {
                notifyItemRemoved(items.size());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
