/*
 * Keeps a scrolling list fragment and the activity's toolbar in step. On start it attaches a
 * scroll listener to its RecyclerView or AdvScrollView and detaches it on stop; any other view
 * type throws. A ToolbarPositionEvent either aligns this fragment's own list when it sent the
 * event, or shifts the saved list position by the toolbar's movement when another fragment did.
 * scrollState holds the anchor position, its offset and the toolbar offset at save time;
 * saveScrollPosition fills it, restoreScroll applies it, and scheduleScroll posts a
 * ScrollRestoreTask that replaces any earlier one.
 */
package app.ui2;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.Application;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.AdvScrollView;

import app.ui.listeners.MovieDetailFragment;
import effects.OffsetEdgeEffect;
import org.greenrobot.eventbus.Subscribe;
import events.ContentUpdatedEvent;
import app.events.ToolbarPositionEvent;
import amplitude.tasks.SearchTask;

public abstract class ScrollableFragment extends BaseListFragment {
  public final Rect scrollBounds = new Rect();
  public final ToolbarScrollListener recyclerScrollListener
      = new ToolbarScrollListener(this);
  public final ScrollSyncTask advScrollListener = new ScrollSyncTask(this, 0);
  public static final int DEFAULT_OFFSET = 0;
  /**
   * Last ScrollRestoreTask posted to the application, kept so a newer scroll or view destruction
   * can remove it.
   */
  public ScrollRestoreTask scrollTask;
  /**
   * Top edge effect set by the list's edge effect factory; restoreScrollPosition moves its
   * topOffset with the toolbar, and it is dropped with the view.
   */
  public OffsetEdgeEffect edgeEffect;
  public SearchTask pendingDialog;
  /** The page request in flight of a screen that loads its list in pages, or null. */
  public Object pendingRequest;

  /**
   * Whether the toolbar should be shown again when the fragment becomes
   * active or after a load error.
   */
  public abstract boolean isAutoScroll();

  public abstract View getScrollView();

  public abstract String getKey();

  public abstract View getToolbarView();

  @Override
  public void onStart() {
    super.onStart();
    if (getScrollView() != null) {
      // The fragment's hashCode is its sender id in every toolbar move, which onEvent compares
      // with event.senderId.
      View toolbar = getToolbarView();
      if (getToolbarView() != null) {
        // Auto-show toolbar if possible
        getMainActivity().moveToolbar(0, toolbar, hashCode());
      }
      View scrollView = getScrollView();
      if (scrollView != null) {
        // Only RecyclerView and AdvScrollView are handled; onStop mirrors this check so the same
        // listener instance is removed.
        if (scrollView instanceof RecyclerView) {
          ((RecyclerView) scrollView).addOnScrollListener(
              recyclerScrollListener);
        } else if (scrollView instanceof AdvScrollView) {
          ((AdvScrollView) scrollView).scrollListeners.add(
              advScrollListener);
        } else {
          throw new IllegalStateException("Unsupported scrollable type");
        }
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    View scrollView = getScrollView();
    if (scrollView != null) {
      if (scrollView instanceof RecyclerView) {
        ((RecyclerView) scrollView).removeOnScrollListener(
            recyclerScrollListener);
      } else if (scrollView instanceof AdvScrollView) {
        ((AdvScrollView) scrollView).scrollListeners.remove(
            advScrollListener);
      } else {
        throw new IllegalStateException("Unsupported scrollable type");
      }
    }
  }

  @Override
  public boolean isScrollable() {
    return true;
  }

  @Override
  public void onDestroyView() {
    // Removes the pending scroll task before the view goes so it cannot scroll a destroyed list.
    if (scrollTask != null) {
      Application.instance.removeCallbacks(scrollTask);
      scrollTask = null;
    }
    super.onDestroyView();
    edgeEffect = null;
  }

  @Override public void setFailure(Throwable e) {
    super.setFailure(e);
    // After an error on the active screen, shows the toolbar and resets the saved scroll state so
    // a stale position is not reapplied.
    if (isAttachedAndActive() && isAutoScroll()
        && getScrollView() != null && e != null) {
      MainActivity activity = getMainActivity();
      activity.setToolbarPosition(0, getToolbarView(), hashCode());
      scrollState.reset();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (!isAttachedAndActive()) {
      return;
    }
    if (getScrollView() != null) {
      // Realign the toolbar
      MainActivity activity = getMainActivity();
      activity.setToolbarPosition(0, getToolbarView(), -1);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override public void updateViewState(MainActivity activity, boolean isActive) {
    super.updateViewState(activity, isActive);
    View scrollView = getScrollView();
    // On becoming active with auto-scroll on, the toolbar is shown at offset 0.
    if (scrollView != null && isActive && isAutoScroll()) {
      activity.setToolbarPosition(0, getToolbarView(), hashCode());
    }
  }

  @Subscribe
  public void onEvent(ToolbarPositionEvent event) {
    if (!isAttachedAndActive()) {
      return;
    }
    MainActivity activity = getMainActivity();
    View toolbar = getToolbarView();
    View scrollView = getScrollView();
    int offset = activity.toolbarOffset;

    // Own event: align the toolbar view, then adjust the list only when its top sits lower than
    // the new offset allows.
    if (event.senderId == hashCode()) {
      // Align self
      if (toolbar != null) {
        activity.alignToToolbar(toolbar);
      }
      if (scrollView instanceof RecyclerView) {
        RecyclerView list = (RecyclerView) scrollView;
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        if (list.getVisibility() == View.VISIBLE && getItemCount() > 0) {
          // With item 0 first and its gap (child top minus top padding) larger than the offset,
          // e.g. gap 40 and offset -20, a scroll is scheduled to put item 0 at -20.
          if (layout.findFirstVisibleItemPosition() == 0 && offset < list.getChildAt(0).getTop() - list.getPaddingTop()) {
            scheduleScroll(0, offset);
          }
          // Records the offset as the baseline the align-others branch measures against.
          scrollState.toolbarPosition = offset;
        }
      } else if (scrollView instanceof AdvScrollView) {
        if (!(this instanceof MovieDetailFragment)) {
          AdvScrollView list = (AdvScrollView) scrollView;
          // Same rule for AdvScrollView, except in MovieDetailFragment: offset -30 with scrollY 10
          // gives -30 < -10, so it scrolls to y 30.
          if (offset < -list.getScrollY()) {
            list.scrollTo(0, -offset);
          }
        }
        scrollState.toolbarPosition = offset;
      }
      return;
    } else {
      // Align others
      if (getScrollView() != null && getItemCount() != 0) {
        // offsetDiff is how far the toolbar moved since this list last recorded it, e.g. saved 0
        // and event offset -50 gives 50.
        int offsetDiff = scrollState.toolbarPosition - event.offset;
        if (scrollView instanceof RecyclerView) {
          if (hashCode() != event.senderId) {
            RecyclerView list = (RecyclerView) scrollView;
            // For a RecyclerView the anchor item's top moves up by the difference, e.g. hotOffset
            // 10 becomes -40.
            int offsetTop = scrollState.hotOffset - offsetDiff;
            LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
            scheduleScroll(scrollState.hotPosition, offsetTop);
            scrollState.hotOffset = offsetTop;
            // Stores the activity's current offset, not event.offset, as the new baseline.
            scrollState.toolbarPosition = activity.toolbarOffset;
          }
        } else if (scrollView instanceof AdvScrollView) {
          if (hashCode() != event.senderId) {
            AdvScrollView list = (AdvScrollView) scrollView;
            // For an AdvScrollView hotOffset is scrollY, which grows as content moves up, so the
            // difference is added: 10 becomes 60.
            int offsetTop = scrollState.hotOffset + offsetDiff;
            list.scrollTo(0, offsetTop);
            scrollState.hotOffset = offsetTop;
            scrollState.toolbarPosition = activity.toolbarOffset;
          }
        } else {
          throw new IllegalStateException("Unsupported scrollable type");
        }
        if (getToolbarView() != null) {
          getMainActivity().moveToolbar(0, toolbar, hashCode());
        }
        return;
      }
      // With no list or no items, only the toolbar view is aligned.
      if (toolbar != null) {
        activity.alignToToolbar(toolbar);
      }
    }
  }

  @Subscribe
  public void onEvent(ContentUpdatedEvent event) {
    // Handles updates only for this fragment's content key and only while active.
    if (!isAttachedAndActive() || !event.key.equals(getKey())) {
      return;
    }
    if (getScrollView() == null) {
      return;
    }
    View scrollView = getScrollView();
    MainActivity activity = getMainActivity();
    int itemCount = getItemCount();
    if (pendingRequest != null || itemCount == 0) {
      // Nothing to measure, just show the toolbar
      activity.setToolbarPosition(0, getToolbarView(), hashCode());
    } else if (scrollView instanceof RecyclerView) {
      RecyclerView scroll = (RecyclerView) scrollView;
      LinearLayoutManager layout = (LinearLayoutManager) scroll.getLayoutManager();
      if (layout == null) {
        throw new IllegalStateException("Layout manager is not assigned to RecyclerView");
      }
      // Leaves the toolbar alone unless item 0 is the first visible item; -1, meaning nothing is
      // visible, also returns.
      if (layout.findFirstVisibleItemPosition() < 0) {
        return;
      } else if (layout.findFirstVisibleItemPosition() > 0) {
        return;
      }
      int pos = layout.findLastVisibleItemPosition();
      // Also returns when items follow the last visible one, e.g. last visible 5 of 10 items: 5 >
      // 0 and 10 > 6, so the list does not fit.
      if (pos > 0 && itemCount > pos + 1) {
        return;
      }
      View v = layout.findViewByPosition(pos);
      if (v == null) {
        activity.setToolbarPosition(0, getToolbarView(), hashCode());
      } else {
        // Fits when the last item's bottom minus the list height is below top minus bottom
        // padding, e.g. bottom 900, height 1000, paddings 100 and 0: -100 < 100.
        if (v.getBottom() - scroll.getHeight() < scroll.getPaddingTop() - scroll.getPaddingBottom()) {
          // Content fits, show the toolbar
          activity.setToolbarPosition(0, getToolbarView(), hashCode());
        }
      }
    } else if (scrollView instanceof AdvScrollView) {
      AdvScrollView scroll = (AdvScrollView) scrollView;
      if (scroll.getChildCount() == 0) {
        // No content yet
        activity.setToolbarPosition(0, getToolbarView(), hashCode());
      } else {
        View v = scroll.getChildAt(0);
        // Inner height excludes padding, e.g. height 1000 with paddings 50 and 0 gives 950, so a
        // 900-high child fits since -50 < 50.
        int height = scroll.getHeight() - scroll.getPaddingBottom() - scroll.getPaddingTop();
        if (v.getHeight() - height < scroll.getPaddingTop() - scroll.getPaddingBottom()) {
          // Content fits, show the toolbar
          activity.setToolbarPosition(0, getToolbarView(), hashCode());
        }
      }
    } else {
      throw new IllegalStateException("Unsupported scrollable type");
    }
  }

  /**
   * Records the first visible position, its offset and the current
   * toolbar offset.
   */
  public final void saveScrollPosition(MainActivity activity) {
    final int alignOffset = activity.toolbarOffset;
    scrollState.toolbarPosition = alignOffset;
    final View scrollView = getScrollView();
    if (scrollView instanceof RecyclerView) {
      RecyclerView list = (RecyclerView) scrollView;
      LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
      if (layout == null) {
        throw new IllegalStateException("Layout manager is not assigned to RecyclerView");
      }
      // For an empty list this is -1, no view is found, and hotOffset becomes minus the top
      // padding.
      int pos = layout.findFirstVisibleItemPosition();
      View v = layout.findViewByPosition(pos);
      scrollState.hotPosition = pos;
      // Remember the offset between the first visible item and the list padding
      scrollState.hotOffset = (v != null ? v.getTop() : 0) - list.getPaddingTop();
    } else if (scrollView instanceof AdvScrollView) {
      AdvScrollView list = (AdvScrollView) scrollView;
      int topOffset = list.getScrollY();
      int maxOffset = list.getMaxScrollY();
      scrollState.hotPosition = 0;
      // hotOffset is scrollY clamped to 0 at the bottom and to getMaxScrollY at the top, e.g. -5
      // gives 0 and 1200 with max 1000 gives 1000.
      scrollState.hotOffset = topOffset >= 0 ? Math.min(topOffset, maxOffset) : 0;
    } else {
      throw new IllegalStateException("Unsupported scrollable type");
    }
  }

  public final void scheduleScroll(int pos, int topOffset) {
    // Only the newest task stays queued; any earlier one is removed first.
    if (scrollTask != null) {
      Application.instance.removeCallbacks(scrollTask);
    }
    scrollTask = new ScrollRestoreTask(this, pos, topOffset);
    Application.instance.post(scrollTask);
  }

  /** Restores the saved scroll position relative to the current toolbar offset. */
  public final void restoreScroll(MainActivity activity) {
    // Apply only the difference between the current toolbar offset and the
    // saved offset.
    final int alignOffset = activity.toolbarOffset;
    // deltaOffset is the toolbar movement since saving, e.g. saved -20 and now 0 gives -20, so a
    // RecyclerView uses hotOffset + 20 and an AdvScrollView hotOffset - 20.
    final int deltaOffset = scrollState.toolbarPosition - alignOffset;
    final View scrollView = getScrollView();
    if (scrollView instanceof RecyclerView) {
      final RecyclerView list = (RecyclerView) scrollView;
      int saveOffset = scrollState.hotOffset - deltaOffset;

      // A positive offset is clamped to 0 when item 0 is the anchor, so no gap opens above the
      // first item.
      if (scrollState.hotPosition == 0 && saveOffset > 0) {
        saveOffset = 0;
      }

      LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
      if (layout == null) {
        throw new IllegalStateException("Layout manager is not assigned to RecyclerView");
      }
      layout.scrollToPositionWithOffset(scrollState.hotPosition, saveOffset);

      // Scroll once more after the next layout pass.
      scheduleScroll(scrollState.hotPosition, saveOffset);
    } else if (scrollView instanceof AdvScrollView) {
      final AdvScrollView list = (AdvScrollView) scrollView;
      final int saveOffset = scrollState.hotOffset + deltaOffset;
      list.scrollTo(0, saveOffset);
      list.post(
          new androidx.profileinstaller.a_2(this, list, saveOffset, 4));
    } else {
      throw new IllegalStateException("Unsupported scrollable type");
    }
  }

  /**
   * Moves the toolbar by topOffset for the fragment, sets the stored top edge effect to the
   * activity offset plus the fragment's toolbarOffset, then resaves the scroll position against
   * the new toolbar offset; a zero move or an inactive fragment is ignored.
   */
  public static void restoreScrollPosition(ScrollableFragment fragment, int topOffset) {
    if (!fragment.isAttachedAndActive() || topOffset == 0) {
      return;
    }
    MainActivity activity = fragment.getMainActivity();
    activity.moveToolbar(topOffset, fragment.getToolbarView(), fragment.hashCode());
    if (fragment.edgeEffect != null) {
      fragment.edgeEffect.topOffset = activity.toolbarOffset + fragment.toolbarOffset;
    }

    fragment.saveScrollPosition(activity);
  }
}
