/*
 * Reports a subscription product whose offers are not set up. It logs a message naming the product
 * and shows it in the holder's error dialog. Type 0 reports missing offers; any other type reports
 * a missing base offer.
 */
package app.ui2;

import app.ads2.AnalyticsTracker;
import com.android.billingclient.api.ProductDetails;

public final class SubscriptionPlanErrorRunnable implements Runnable {

    public final PremiumWebViewClient holder;
    /**
     * Only its name is read, for the message; a null plan would throw in run.
     */
    public final ProductDetails plan;
    public final int type;

    public SubscriptionPlanErrorRunnable(PremiumWebViewClient holder, ProductDetails plan, int type) {
        this.type = type;
        this.holder = holder;
        this.plan = plan;
    }

    @Override
    public void run() {
        String message;
        switch (type) {
            case 0:
                // Both branches differ only in the message text; the log entry and the dialog
                // always show the same string.
                PremiumWebViewClient holder = this.holder;
                message = "Subscription plan is not configured: missing offers for " + plan.getName();
                AnalyticsTracker.logMessage(message);
                holder.showError(message);
                break;
            default:
                holder = this.holder;
                message = "Subscription plan is not configured: base offer not found for " + plan.getName();
                AnalyticsTracker.logMessage(message);
                holder.showError(message);
                break;
        }
    }
}
