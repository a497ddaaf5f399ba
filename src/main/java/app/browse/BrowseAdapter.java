/*
 * Shows a grid of browse items in a RecyclerView, made of optional leading rows, the data cells
 * and an optional pagination footer. addItems and setItems add entries through tryAddItem, which
 * drops duplicate keys and unplayable live streams; removeItemAt and clear remove them.
 * onSizeChanged and updateLayout turn the measured container size into cell and image widths,
 * which onBindViewHolder applies. After each bind, applyEntryAnimation reports the position to
 * scrollListener and fades in new cells in a stagger by row and column. updateFooter keeps the
 * footer row in step with hasMore and the item count.
 */
package app.browse;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.activity.result.a_2;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.iid.i_2;
import com.google.android.gms.internal.pal.v3_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.HistoryItem;
import com.welvibex.android.model.browse.LiveStreamBrowse;
import com.welvibex.android.model.browse.LiveStreamSource;
import com.welvibex.android.model.browse.ScrollListener;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import app.ads2.AdapterNotifier;
import app.ads2.AnalyticsTracker;
import app.helpers.EntryAnimationListener;
import app.cells.BrowseCellEventListener;
import app.pagination.ProgressWrapperBinding;
import app.strings.StringHelper;
import app.ui2.ScreenSizeCallback;

/**
 * Manages a set of browse cells in a RecyclerView grid.
 */
public class BrowseAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  implements ScreenSizeCallback {

  /**
   * Data cells in display order; an item's adapter position is its index here plus
   * getLeadingCount().
   */
  public final ArrayList<ObjectWithId> items;
  /**
   * Keys from getKey for every entry in items, used to reject duplicates; tryAddItem,
   * removeItemAt, clear and setItems keep it in step with items.
   */
  public final HashSet<Long> itemIds;
  public final View.OnClickListener clickListener;

  public final BrowseCellEventListener actionHandler;
  public final a_2 activityLauncher;

  /**
   * Integer resource read by updateLayout to get the column count.
   */
  public final int columnsResId;
  /**
   * Total horizontal space around a cell, with padding and margin counted on both sides.
   */
  public final int cellSpacing;

  /**
   * Set by updateLayout; also divides positions into rows and columns for the entry stagger.
   */
  public int columnCount;
  public int cellWidth;
  /**
   * Image width handed to regular cells when they are bound; it stays 0 until updateLayout runs.
   */
  public int maxImageWidth;

  public int containerHeight;
  public int containerWidth;
  /**
   * Extra size value from onSizeChanged, used by updateLayout only when the container is square.
   */
  public int containerExtra;

  /**
   * Whether the footer row is counted in getItemCount; only updateFooter changes it.
   */
  public boolean showFooter;
  public boolean hasMore;

  /**
   * Turned on and off by ScrollTrackingListener; while true, cells at or after animateFromPosition
   * fade in.
   */
  public boolean animateEntries;
  public int animateFromPosition;

  /**
   * Time of the latest load; a holder bound before this time is allowed to animate again.
   */
  public long lastLoadTime;

  public ScrollListener scrollListener;

  public BrowseAdapter(
      final Resources resources,
      final ClickHandler clickListener,
      final BrowseCellEventListener actionHandler,
      final a_2 activityLauncher,
      final int columnsResId
  ) {
    this.clickListener = clickListener;
    this.actionHandler = actionHandler;
    this.activityLauncher = activityLauncher;
    this.columnsResId = columnsResId;

    items = new ArrayList<>();
    itemIds = new HashSet<>();
    // The sum is truncated before it is doubled: padding 4.5 plus margin 3.0 gives 7.5, truncated
    // to 7, so cellSpacing is 14.
    cellSpacing = 2 * (int) (
        resources.getDimension(R.dimen.browse_collapsible_cell_padding) +
        resources.getDimension(R.dimen.browse_collapsible_cell_margin)
    );
  }

  // Interacting with content

  public final void addItems(int startIndex, final List<? extends ObjectWithId> additionalItems) {
    // Reads the size before adding, so the insert range starts right after the existing cells.
    final int oldSize = items.size();
    if (oldSize == 0) {
      // The animation clock is reset only when the list starts out empty, so appended pages do not
      // animate cells that are already shown.
      lastLoadTime = System.currentTimeMillis();
    }

    final int baseIndex = oldSize + getLeadingCount();

    final int newSize = additionalItems.size();
    // Entries before startIndex are skipped. Example: 10 cells with no leading rows, 5 new entries
    // of which 2 have known keys: the range inserted is position 10, count 3.
    for (; startIndex < newSize; ++startIndex) {
      final ObjectWithId additionalItem = additionalItems.get(startIndex);
      if (tryAddItem(additionalItem)) {
        items.add(additionalItem);
      }
    }

    final int addedCount = items.size() - oldSize;
    // When every entry is rejected, nothing is notified and the footer is left unchanged.
    if (addedCount > 0) {
      notifyItemRangeInserted(baseIndex, addedCount);
      updateFooter();
    }
  }

  /**
   * Get the unique ID used for the provided video.
   */
  public long getKey(final ObjectWithId video) {
    // Key used for duplicate checks and stable IDs; can be overridden to key items another way.
    return video.getId();
  }

  public final void clear() {
    final int count = items.size();
    // An empty list needs no notify call, so the method returns at once.
    if (count > 0) {
      itemIds.clear();
      items.clear();
      updateFooter();
      notifyItemRangeRemoved(0, count);
    }
  }

  public final int getDataCount() {
    return items.size();
  }

  /**
   * Number of rows placed before the data cells; the base adapter has none, and every position
   * calculation in this class subtracts or adds it.
   */
  public int getLeadingCount() {
    return 0;
  }

  /**
   * Gets a video for the provided adapter position.
   */
  @Nullable
  public final ObjectWithId getItem(final int position) {
    // Returns null for leading rows, the footer and positions beyond the data.
    ObjectWithId item = null;

    final int leadingOffset = getLeadingCount();
    if (position >= leadingOffset) {
      final int index = position - leadingOffset;
      if (index < items.size()) {
        item = items.get(index);
      }
    }

    return item;
  }

  public final int indexOfItem(final ObjectWithId video) {
    // Uses equals on the list and turns a found index into an adapter position; -1 passes through
    // unchanged.
    final int index = items.indexOf(video);
    return index != -1 ? index + getLeadingCount() : index;
  }

  // Overrides of RecyclerView.Adapter<>

  @Override
  public final int getItemCount() {
    return getLeadingCount() + items.size() + (showFooter ? 1 : 0);
  }

  @Override
  public long getItemId(final int position) {
    // Example with 1 leading row, 3 cells and the footer shown: position 0 gives Long.MAX_VALUE,
    // positions 1 to 3 give item keys, 4 gives Long.MAX_VALUE - 1, and 5 gives NO_ID.
    final int leadingCount = getLeadingCount();
    if (position < leadingCount) {
      return Long.MAX_VALUE;
    }

    final List<ObjectWithId> videos = items;
    final int count = videos.size();

    final int firstFooterIndex = leadingCount + count;
    final int lastFooterIndex = firstFooterIndex + (showFooter ? 1 : 0);

    if (position >= lastFooterIndex) {
      return RecyclerView.NO_ID;
    } else if (position >= firstFooterIndex) {
      return Long.MAX_VALUE - 1;
    }

    return getKey(videos.get(position - leadingCount));
  }

  /**
   * View types: 0 leading, 1 regular cell, 2 pagination footer, 3 history cell,
   * 4 live stream cell, -1 out of range.
   */
  @Override
  public final int getItemViewType(final int position) {
    int viewType;

    final int leadingCount = getLeadingCount();
    final int firstFooterIndex = leadingCount + items.size();
    final int lastFooterIndex = firstFooterIndex + (showFooter ? 1 : 0);

    // The -1 type reaches the default branch of onCreateViewHolder, which throws.
    if (position < leadingCount) {
      viewType = 0;
    } else if (position >= lastFooterIndex) {
      viewType = -1;
    } else if (position >= firstFooterIndex) {
      viewType = 2;
    } else {
      final ObjectWithId video = getItem(position);
      if (video instanceof HistoryItem) {
        viewType = 3;
      } else if (video instanceof LiveStreamBrowse) {
        viewType = 4;
      } else {
        viewType = 1;
      }
    }

    return viewType;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      final ViewGroup viewGroup,
      final int viewType
  ) {
    final RecyclerView.ViewHolder viewHolder;

    final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    switch (viewType) {
      case 1:
        final i_2 cellBinding = i_2.m(
            inflater, viewGroup
        );
        viewHolder = new BrowseCellViewHolder(
            cellBinding, clickListener, actionHandler
        );
        break;
      // A dismissible history cell needs the activity launcher, so a null launcher fails here with
      // an exception.
      case 3:
        final v3_2 dismissibleCellBinding = v3_2.l(
            inflater, viewGroup
        );
        viewHolder = new DismissibleCellHolder(
            dismissibleCellBinding,
            clickListener,
            actionHandler,
            Objects.requireNonNull(activityLauncher)
        );
        break;
      case 4:
        final i_2 liveStreamCellBinding = i_2.l(
            inflater,
            viewGroup
        );
        viewHolder = new LiveStreamViewHolder(
            liveStreamCellBinding,
            clickListener
        );
        break;
      case 2:
        final ProgressWrapperBinding progressWrapperBinding = ProgressWrapperBinding.inflate(
            inflater,
            viewGroup
        );
        viewHolder = new PaginationViewHolder(
            progressWrapperBinding
        );
        break;
      default:
        throw new IllegalArgumentException(StringHelper.concat(
            "Unsupported view type ",
            viewType
        ));
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(
      final RecyclerView.ViewHolder holder,
      final int position
  ) {
    final int viewType = getItemViewType(position);
    switch (viewType) {
      // Returns before applyEntryAnimation, which casts to CellViewHolder and so cannot receive
      // the footer holder.
      case 2:
        // The pagination footer has nothing to bind
        return;
      case 4:
        final LiveStreamViewHolder ivh = (LiveStreamViewHolder) holder;
        ivh.cell.setLiveStream(Objects.requireNonNull((LiveStreamBrowse) getItem(position)));

        final ViewGroup.LayoutParams lp2 = ivh.cell.getLayoutParams();
        lp2.width = cellWidth;
        ivh.cell.setLayoutParams(lp2);
        break;
      default:
        // Binding goes ahead even when the width is still 0; the gap is only logged.
        int imageWidth = maxImageWidth;
        if (imageWidth == 0) {
          AnalyticsTracker.logMessage("Bitmap width is not set");
        }

        if (viewType == 3) {
          DismissibleCellHolder cellViewHolder = (DismissibleCellHolder) holder;

          // History cells get the cell width minus the spacing, for example 360 - 14 = 346. The
          // outer item view keeps the full 360 and the inner cell is made 346 wide.
          imageWidth = cellWidth - cellSpacing;

          cellViewHolder.browseCell.bind(
              getItem(position), imageWidth, false
          );

          final ViewGroup.LayoutParams lp3 = cellViewHolder.itemView.getLayoutParams();
          lp3.width = cellWidth;
          cellViewHolder.itemView.setLayoutParams(lp3);

          final ViewGroup.LayoutParams lp4 = cellViewHolder.browseCell.getLayoutParams();
          lp4.width = imageWidth;
          cellViewHolder.browseCell.setLayoutParams(lp4);
        } else {
          BrowseCellViewHolder cellViewHolder = (BrowseCellViewHolder) holder;
          // Regular cells get the image width from updateLayout, and the cell view is sized to one
          // column.
          cellViewHolder.browseCell.bind(getItem(position), imageWidth, false);

          final ViewGroup.LayoutParams lp = cellViewHolder.browseCell.getLayoutParams();
          lp.width = cellWidth;
          cellViewHolder.browseCell.setLayoutParams(lp);
        }
        break;
    }
    // Every non-footer bind goes through here, so the scroll listener sees each bound position.
    applyEntryAnimation((CellViewHolder) holder, position);
  }

  public final void applyEntryAnimation(
      final CellViewHolder viewHolder,
      final int position
  ) {
    if (scrollListener != null) {
      // This callback drives ScrollPaginationListener, which can start loading the next page when
      // this position nears the end.
      scrollListener.OnScroll(position);
    }

    // Animates only while animations are on, at or after the start position, for a holder last
    // stamped before the latest load, and when isSelected is not already set.
    if (animateEntries &&
        position >= animateFromPosition &&
        lastLoadTime > viewHolder.itemId &&
        !viewHolder.isSelected) {

      final int rowIndex = (position - animateFromPosition) / columnCount;
      final int columnIndex = (position - animateFromPosition) % columnCount;

      // Each column and each row adds 70 ms. With 3 columns and animateFromPosition 0, position 7
      // is row 2, column 1, so the delay is 210 ms.
      final long startDelay = 70L * columnIndex + 70L * rowIndex;

      final ObjectAnimator animator = ObjectAnimator.ofFloat(
          viewHolder.view, "alpha", 0.0f, 1.0f
      );

      animator.setStartDelay(startDelay);
      animator.setDuration(130);
      animator.setInterpolator(new LinearInterpolator());
      animator.addListener(new EntryAnimationListener(viewHolder));

      // Alpha is set to 0 before the start so the cell stays hidden during the delay.
      viewHolder.view.setAlpha(0.0f);
      viewHolder.isSelected = true;
      animator.start();

      // Both branches stamp the holder with the bind time, so binding it again before the next
      // load does not animate it again.
      viewHolder.itemId = System.currentTimeMillis();
    } else {
      if (!animateEntries) {
        viewHolder.view.setAlpha(1.0f);
      }

      viewHolder.itemId = System.currentTimeMillis();
    }
  }

  public final void removeItemAt(final int position) {
    // Takes an adapter position and turns it into an index in items; the removed key is also taken
    // out of itemIds so it can be added again later.
    int idx = position - getLeadingCount();
    final ObjectWithId removedItem = items.remove(idx);
    itemIds.remove(removedItem.getId());
    notifyItemRemoved(position);
  }

  public final void setItems(final Collection<? extends ObjectWithId> videos) {
    // Counted before the lists are emptied; the footer row is included in both counts given to
    // AdapterNotifier.
    int previousCount = getItemCount();

    items.clear();
    itemIds.clear();

    for (ObjectWithId video : videos) {
      if (tryAddItem(video)) {
        items.add(video);
      }
    }

    AdapterNotifier.notifyCountChanged(this, previousCount, getItemCount());
    // Resetting the clock lets every new cell animate on its next bind.
    lastLoadTime = System.currentTimeMillis();
    updateFooter();
  }

  public final void setHasMore(final boolean hasMore) {
    this.hasMore = hasMore;
    updateFooter();
  }

  // Implementation of ScreenSizeCallback

  /**
   * Invoked when the dimensions of the container have been measured.
   */
  @Override
  public final void onSizeChanged(
      final Context context,
      final int width,
      final int height,
      final int extra
  ) {
    this.containerWidth = width;
    this.containerHeight = height;
    this.containerExtra = extra;

    updateLayout(context);
  }

  public final void updateLayout(final Context context) {
    // Read again on each call, so a resource that differs by configuration is picked up.
    columnCount = context.getResources().getInteger(columnsResId);

    int columnWidth = containerWidth / columnCount;

    // For a square container the extra value is divided by one more than the column count;
    // otherwise the height is divided by one fewer. Example: 1080x1920 with 3 columns gives
    // columns 360 wide and 1920 / 2 = 960, so maxImageWidth is 960.
    int calculatedHeight = (containerWidth == containerHeight)
        ? (containerExtra / (columnCount + 1))
        : (containerHeight / (columnCount - 1));

    cellWidth = columnWidth;
    maxImageWidth = Math.max(columnWidth, calculatedHeight);

    // Rebinds the data cells only, so the new widths are applied to them.
    notifyItemRangeChanged(getLeadingCount(), items.size());
  }

  public final void updateFooter() {
    final boolean previousShowFooter = showFooter;
    try {
      // The footer is shown only when more pages exist and at least one cell is present; it sits
      // right after the last cell.
      boolean shouldShowFooter = hasMore && items.size() > 0; //NOSONAR
      // Notifies only when the flag changes, so repeated calls do nothing.
      if (shouldShowFooter != showFooter) {
        // The flag changes before the notify call and is restored if notifying throws.
        // Any exception is logged, not rethrown.
        this.showFooter = shouldShowFooter;

        if (shouldShowFooter) {
          notifyItemInserted(getLeadingCount() + items.size());
        } else {
          notifyItemRemoved(getLeadingCount() + items.size());
        }
      }
    } catch (Exception e) {
      this.showFooter = previousShowFooter;
      AnalyticsTracker.logException(e);
    }
  }

  /**
   * Has the side effect of recording the key in itemIds; the caller is the one that adds the entry
   * to items.
   */
  public final boolean tryAddItem(ObjectWithId video) {

    // A live stream is rejected when it has no sources, when its first source has none of the
    // three URLs, or when looking up that source throws. Each rejection is recorded with
    // Crashlytics.
    if (video instanceof LiveStreamBrowse) {
      List<LiveStreamSource> source = ((LiveStreamBrowse) video).source;
      if (source == null || source.isEmpty()) {
        FirebaseCrashlytics.getInstance().recordException(
                new IllegalStateException("Live stream " + video.getId() + " has no sources")
        );

        return false;
      }

      LiveStreamSource firstSource = source.get(0);
      if (TextUtils.isEmpty(firstSource.android_url) && TextUtils.isEmpty(firstSource.url) &&
              TextUtils.isEmpty(firstSource.video_url)) {
        FirebaseCrashlytics.getInstance().recordException(
                new IllegalStateException("Live stream " + video.getId() + " has no url for playback")
        );

        return false;
      }

      try {
        SourcesStorageHolder.INSTANCE.getSourceById(firstSource.getId());
      } catch (Exception exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);

        return false;
      }
    }

    // False when the key is already present, so a duplicate is dropped.
    return itemIds.add(getKey(video));
  }
}
