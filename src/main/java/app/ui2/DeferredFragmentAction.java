/*
 * Defers a fragment action chosen by actionType. Type 0 loads ads for placements, and any other
 * value applies window insets. Both do nothing once the fragment is no longer attached and active.
 */
package app.ui2;

public final class DeferredFragmentAction implements Runnable
{
	public final int actionType;
	public final BaseAdFragment fragment;

	public DeferredFragmentAction(BaseAdFragment fragment, int actionType)
	{
		this.actionType = actionType;
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		final int type = this.actionType;
		final BaseAdFragment adFragment = this.fragment;
		switch (type)
		{
			case 0:
			{
				if (adFragment.isAttachedAndActive())
				{
					adFragment.loadAdsForPlacements();
				}
				break;
			}
			default:
			{
				if (adFragment.isAttachedAndActive())
				{
					adFragment.applyWindowInsets(adFragment.getMainActivity());
				}
			}
		}
	}
}
