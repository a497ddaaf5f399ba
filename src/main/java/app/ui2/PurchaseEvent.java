/*
 * Billing event carrying a Google Play Billing purchase with its product and order identifiers,
 * all fixed in the constructor.
 */
package app.ui2;

import com.android.billingclient.api.Purchase;

/**
 * Object containing data about a purchase.
 */
public final class PurchaseEvent extends BillingEvent
{
	public final Purchase purchase;
	public final String productId;
	public final String orderId;

	public PurchaseEvent(Purchase purchase, String productId, String orderId)
	{
		this.purchase = purchase;
		this.productId = productId;
		this.orderId = orderId;
	}
}
