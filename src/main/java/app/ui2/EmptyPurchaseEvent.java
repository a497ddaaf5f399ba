package app.ui2;

/**
 * Billing event without data.
 */
public final class EmptyPurchaseEvent extends BillingEvent
{
	/**
	 * For billing events that carry no purchase, product or order id.
	 */
	public EmptyPurchaseEvent()
	{
	}
}
