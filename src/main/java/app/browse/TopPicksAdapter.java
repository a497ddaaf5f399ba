/*
 * Feeds a RecyclerView of top-pick posters. setData replaces the list from a section response, and
 * addItems appends later pages. Both filter through acceptItem, which drops repeated ids and live
 * streams without a usable source. A trailing loading row is shown while pagination is enabled,
 * the section has not reached its end and the list is non-empty; updatePaginationRow inserts or
 * removes that row after each data change. Row ids come from the objects themselves, which is what
 * makes the stable-id setting hold.
 */
package app.browse;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AdapterNotifier;
import app.ads2.AnalyticsTracker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.browse.LiveStreamBrowse;
import com.welvibex.android.model.browse.LiveStreamSource;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class TopPicksAdapter extends RecyclerView.Adapter<BrowseViewHolder> {

    public final app.cells.BrowseCellEventListener browseEventListener;
    public final BrowseCellClickListener cellListener;
    /**
     * Read once from resources and passed to every cell bind.
     */
    public final int posterWidth;
    public final ArrayList items;
    /**
     * Holds the ids accepted so far in the current section. acceptItem rejects any id already
     * here, and setData clears it.
     */
    public final HashSet seenIds;
    public int sectionIndex;
    public String sectionKey;
    public String sectionTitle;
    public SectionResponse section;
    public boolean paginationEnabled;
    /**
     * True while the trailing loading row is counted by getItemCount; only updatePaginationRow
     * changes it.
     */
    public boolean paginationProgressActive = false;
    public final app.actions.ClickAction clickHandler;

    public TopPicksAdapter(MainActivity mainActivity, app.cells.BrowseCellEventListener browseEventListener, BrowseCellClickListener cellListener) {
        this.items = new ArrayList<>();
        this.seenIds = new HashSet<>();
        this.clickHandler = new app.actions.ClickAction(this, 12);
        this.browseEventListener = browseEventListener;
        this.cellListener = cellListener;
        this.posterWidth = (int) mainActivity.getResources().getDimension(R.dimen.toppicks_poster_width);
        // Stable ids rely on getItemId returning each object's id, and seenIds keeps those ids
        // unique.
        setHasStableIds(true);
    }

    public final void setData(int sectionIndex, String sectionKey, String sectionTitle, SectionResponse section, boolean paginationEnabled) {
        this.sectionIndex = sectionIndex;
        this.section = section;
        this.sectionKey = sectionKey;
        this.sectionTitle = sectionTitle;
        this.paginationEnabled = paginationEnabled;
        // The old count is taken before clearing so AdapterNotifier can be told both the old and
        // new sizes. The count covers content items only, not the loading row.
        int beforeSize = items.size();
        items.clear();
        // Clearing seenIds with items stops ids from the previous section from rejecting the new
        // ones.
        seenIds.clear();
        for (ObjectWithId objectWithId : section.getVideo()) {
            // Only Video instances from the response are kept here, whereas addItems accepts any
            // object that passes acceptItem.
            if (objectWithId instanceof Video && acceptItem(objectWithId)) {
                items.add(objectWithId);
            }
        }
        AdapterNotifier.notifyCountChanged(this, beforeSize, items.size());
        updatePaginationRow();
    }

    @Override
    public final void onBindViewHolder(BrowseViewHolder holder, int position) {
        // Positions outside the content list, such as the loading row at index items.size(), bind
        // nothing. A report is logged only if a poster holder lands there.
        if (position < 0 || position >= items.size()) {
            if (holder.viewType == 1) {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("wrong position: " + position + ", size: " + items.size() + ", paginationProgressActive: " + paginationProgressActive));
            }
        } else {
            // Only poster holders (viewType 1) are bound; the loading row has no data.
            if (holder.viewType == 1) {
                ObjectWithId objectWithId;
                if (position < 0 || position >= items.size()) {
                    if (!paginationProgressActive) {
                        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("getItem wrong position: " + position + ", size: " + items.size() + ", paginationProgressActive: " + paginationProgressActive));
                    }
                    objectWithId = null;
                } else {
                    objectWithId = (ObjectWithId) items.get(position);
                }
                ((BrowseCell) holder.itemView).bind(objectWithId, posterWidth, false);
            }
        }
    }

    @Override
    public final void onViewRecycled(BrowseViewHolder browserVh) {
        super.onViewRecycled(browserVh);
        // Clears the tag so a recycled cell does not carry the previous item's tag into its next
        // bind.
        browserVh.itemView.setTag(null);
    }

    @Override
    public final int getItemViewType(int position) {
        return com.bumptech.glide.j_2.f(getItemType(position));
    }

    @Override
    public final BrowseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Resources resources = Application.instance.getResources();
        switch (com.bumptech.glide.j_2.f(com.bumptech.glide.j_2.g(2)[viewType])) {
            case 0:
                BrowseCell browseCell = new BrowseCell(parent.getContext());
                int posterWidth = (int) resources.getDimension(R.dimen.toppicks_poster_width);
                int padding = (int) resources.getDimension(R.dimen.browse_cell_padding);
                // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so the cell's height follows its
                // content while its width is fixed to the poster width.
                int posterHeight = -2;
                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(posterWidth, posterHeight);
                browseCell.setBackgroundResource(R.drawable.shadow);
                browseCell.setPadding(padding, padding, padding, padding);
                browseCell.setLayoutParams(lp);
                // The viewType 1 stored here is what onBindViewHolder checks before binding. All
                // poster cells share the single clickHandler.
                BrowseViewHolder vh = new BrowseViewHolder(browseCell, 1, clickHandler);
                browseCell.setEventListener(browseEventListener);
                return vh;
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toppicks_section_loading, parent, false);
                if (itemView != null) {
                    LinearLayout rootView = (LinearLayout) itemView;
                    // The loading row gets viewType 2 and no click action.
                    return new BrowseViewHolder(rootView, 2, null);
                } else {
                    throw new NullPointerException("rootView");
                }
            default:
                AnalyticsTracker.logMessage("Unknown view type: " + viewType);
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    @Override
    public final int getItemCount() {
        // Adds one for the loading row while it is active.
        return items.size() + (paginationProgressActive ? 1 : 0);
    }

    @Override
    public final long getItemId(int position) {
        int itemType = getItemType(position);
        // The first case returns the stored object's id; the others fall through to -1, which
        // serves as the id of non-content rows.
        switch (com.bumptech.glide.j_2.f(itemType)) {
            case 0:
                ObjectWithId objectWithId = (ObjectWithId) items.get(position);
                return objectWithId.getId();
            case 1:
                break;
            default:
                AnalyticsTracker.logMessage("Unknown view type: " + androidx.fragment.app.e_2.A(itemType));
                break;
        }

        return -1;
    }

    /**
     * Returns 2 for the trailing loading row and 1 for any other in-range position. For example, 5
     * items with the loading row active give a count of 6, so position 5 yields 2 and positions 0
     * to 4 yield 1. Out-of-range positions are reported and treated as 2.
     */
    public final int getItemType(final int position) {
        if (paginationProgressActive && position == getItemCount() - 1) {
            return 2;
        }
        if (position < getItemCount()) {
            return 1;
        }
        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("wrong position: " + position + ", size: " + items.size() + ", paginationProgressActive: " + paginationProgressActive));
        return 2;
    }

    public final void updatePaginationRow() {
        try {
            // An empty list never shows the loading row, even when more pages exist.
            final boolean shouldShow = paginationEnabled && !section.isEndReached() && items.size() > 0;
            // Notifies only when the state flips. The row sits at index items.size(), so that
            // index is the one inserted or removed.
            if (shouldShow != paginationProgressActive) {
                paginationProgressActive = shouldShow;
                if (paginationProgressActive) {
                    notifyItemInserted(items.size());
                } else {
                    notifyItemRemoved(items.size());
                }
            }
        } catch (Exception ex) {
            AnalyticsTracker.logException(ex);
        }
    }

    /**
     * Live streams need at least one source, and the first source must have one of android_url,
     * url or video_url. A SourcesStorageHolder lookup of its id that throws also rejects the item,
     * and each rejection is reported. Anything that passes is accepted only if its id is new to
     * seenIds. For example, with page one holding ids 10 and 11 and page two bringing 11 and 12,
     * only 12 is added.
     */
    public final boolean acceptItem(final ObjectWithId item) {
        if (item instanceof LiveStreamBrowse) {
            final List<LiveStreamSource> sources = ((LiveStreamBrowse) item).source;
            if (sources == null || sources.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Live stream " + item.getId() + " has no sources"));
                return false;
            }
            LiveStreamSource source = sources.get(0);
            if (TextUtils.isEmpty(source.android_url) && TextUtils.isEmpty(source.url) && TextUtils.isEmpty(source.video_url)) {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Live stream " + item.getId() + " has no url for playback"));
                return false;
            }
            try {
                SourcesStorageHolder.INSTANCE.getSourceById(source.getId());
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                return false;
            }
        }
        return seenIds.add(item.getId());
    }

    public final void addItems(List<ObjectWithId> newItems) {
        if (newItems != null && newItems.size() != 0) {
            int beforeSize = items.size();
            // Rejected live streams never enter seenIds, so a later copy of the same id is checked
            // again.
            for (ObjectWithId item : newItems) {
                if (acceptItem(item)) {
                    items.add(item);
                }
            }
            int afterSize = items.size();
            // For example, 4 existing items plus 3 accepted ones notify an insertion of 3 rows
            // starting at 4. If nothing was accepted, no range is notified.
            if (beforeSize != afterSize) {
                notifyItemRangeInserted(beforeSize, afterSize - beforeSize);
            }
            updatePaginationRow();
        } else {
            // Runs even for a null or empty page, so a section that has reached its end still
            // removes the loading row.
            updatePaginationRow();
        }
    }
}
