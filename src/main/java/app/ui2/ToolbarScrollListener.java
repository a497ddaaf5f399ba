/*
 * Keeps the activity toolbar in step with a ScrollableFragment's RecyclerView. When scrolling
 * stops, the activity snaps the toolbar for this fragment. Vertical movement goes to
 * ScrollableFragment.restoreScrollPosition. A callback with no vertical movement and no pending
 * scrollTask checks whether item 0 sits below the toolbar area, and if so posts follow-up work to
 * the application handler.
 */
package app.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.video.c_2;
import com.welvibex.android.Application;
import com.welvibex.android.view.MainActivity;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener
{
	public final ScrollableFragment fragment;

	public ToolbarScrollListener(ScrollableFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(@NonNull RecyclerView bridge, int value)
	{
		super.onScrollStateChanged(bridge, value);
		final ScrollableFragment scrollFragment = this.fragment;
		if (scrollFragment.isAttachedAndActive())
		{
			// Scroll state 0 is RecyclerView.SCROLL_STATE_IDLE. The fragment's hash code tells the
			// activity which screen the snap is for.
			if (0 == value)
			{
				scrollFragment.getMainActivity().snapToolbar(scrollFragment.hashCode());
			}
		}
	}

	@Override
	public final void onScrolled(@NonNull RecyclerView bridge, int value1, int value2)
	{
		super.onScrolled(bridge, value1, value2);

		final ScrollableFragment scrollFragment = this.fragment;
		if (!scrollFragment.isAttachedAndActive())
		{
			return;
		}

		MainActivity activity = scrollFragment.getMainActivity();
		final boolean retVal;
		// RecyclerView also calls onScrolled with dy 0 after layout changes. That is the only case
		// that reaches the gap check below.
		retVal = 0 != value2;
		if (retVal)
		{
			ScrollableFragment.restoreScrollPosition(scrollFragment, value2);
			return;
		}

		if (scrollFragment.scrollTask != null)
		{
			return;
		}

		// The fragment's scrollBounds rect is filled and converted to root-container coordinates,
		// so rect.top is the list's top within that container.
		Rect rect = scrollFragment.scrollBounds;
		bridge.getDrawingRect(rect);
		activity.getRootContainer().offsetDescendantRectToMyCoords(bridge, rect);

		LinearLayoutManager layoutManager = (LinearLayoutManager) bridge.getLayoutManager();
		if (null == layoutManager)
		{
			throw new IllegalStateException("Layout manager is not assigned to RecyclerView");
		}

		int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
		// Continues only when item 0 is the first visible item.
		if (-1 == firstVisiblePosition || firstVisiblePosition > 0)
		{
			return;
		}

		View firstItem = layoutManager.findViewByPosition(firstVisiblePosition);
		if (null == firstItem)
		{
			return;
		}

		int itemTop = firstItem.getTop();
		if (itemTop <= 0)
		{
			return;
		}

		// Example: padding 80 with toolbar height 56 gives 24. insetTop 24 with activity
		// toolbarOffset 0 gives 80. With size2() 0 the threshold is 104. An item top of 50 in a
		// list at rect.top 100 reaches 150, which is past 104, so work is posted.
		int toolbarInsetPadding = scrollFragment.behindToolbarPadding - activity.toolbarHeight;
		int insetTop = activity.getInsetTop();
		int toolbarOffset = insetTop + activity.toolbarOffset + activity.toolbarHeight;
		int minimumVisibleContent = scrollFragment.size2() + toolbarOffset + toolbarInsetPadding;
		if (minimumVisibleContent >= itemTop + rect.top)
		{
			return;
		}

		// the first item starts below the toolbar area
		Application.instance.post(new c_2(22, this, activity));
	}
}
