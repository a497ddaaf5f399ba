/*
 * When run, logs a billing error through AnalyticsTracker and shows it on a PremiumWebViewClient,
 * with kind choosing how message is read: 0 a product id, 1 a finished text, any other value a
 * subscription id.
 */
package app.ui2;

import app.ads2.AnalyticsTracker;

public final class DeferredMessage implements Runnable {
    public final int kind;
    public final PremiumWebViewClient client;
    public final String message;

    public DeferredMessage(PremiumWebViewClient premiumWebViewClient, String message, int i) {
        this.kind = i;
        this.client = premiumWebViewClient;
        this.message = message;
    }

    @Override
    public final void run() {
        PremiumWebViewClient premiumWebViewClient = this.client;
        String message = this.message;
        switch (this.kind) {
            case 0:
                // The id goes only into the log; the user sees a fixed text.
                AnalyticsTracker.logMessage("Product details not found for id " + message);
                premiumWebViewClient.showError("Billing error: product details not found for the product");
                return;
            case 1:
                AnalyticsTracker.logMessage(message);
                premiumWebViewClient.showError(message);
                return;
            default:
                // The same built text goes both to the log and to the client.
                String text = "Could not find active subscription " + message + " in purchases list";
                AnalyticsTracker.logMessage(text);
                premiumWebViewClient.showError(text);
                return;
        }
    }
}
