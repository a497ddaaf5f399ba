/*
 * Scrolls a fragment's RecyclerView so item index sits position pixels from the top. The
 * fragment's scrollTask is cleared first, which unblocks ToolbarScrollListener.
 */
package app.ui2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollRestoreTask implements Runnable
{
	public final ScrollableFragment fragment;
	public final int index;
	public final int position;

	public ScrollRestoreTask(ScrollableFragment fragment, int index, int position)
	{
		this.fragment = fragment;
		this.index = index;
		this.position = position;
	}

	@Override
	public final void run()
	{
		final ScrollableFragment scrollFragment = this.fragment;
		// Cleared even when the fragment is gone, so a stale task never blocks later ones.
		scrollFragment.scrollTask = null;

		if (scrollFragment.isAttachedAndActive())
		{
			((LinearLayoutManager) ((RecyclerView) scrollFragment.getScrollView()).getLayoutManager()).scrollToPositionWithOffset(this.index, this.position);
		}
	}
}
