package app.ui2;

import app.ads2.RetryTask;

public final class ScrollSyncTask extends RetryTask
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
