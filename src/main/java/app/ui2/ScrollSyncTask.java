package app.ui2;

/**
 * A scroll listener of an AdvScrollView: position 0 moves the toolbar with a ScrollableFragment's
 * scroll, any other value drives a movie detail screen.
 */
public final class ScrollSyncTask
{
	public final int position;
	public final ScrollableFragment fragment;

	public ScrollSyncTask(ScrollableFragment fragment, int position)
	{
		// The position is stored as given, with no range check here.
		this.position = position;
		this.fragment = fragment;
	}
}
