/*
 * Handles the two subscription buttons on the premium settings screen for one Product. Action type
 * 0 follows the product's change_plan link, any other value its modify link; each click logs an
 * analytics event, then opens the link in an in-app overlay when the link type is "webview" (any
 * case) or otherwise hands the URL to an ACTION_VIEW intent.
 */
package app.settings2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welvibex.android.model.configuration.Product;
import com.welvibex.android.view.MainActivity;

import app.ads2.AnalyticsTracker;
import app.ui2.PremiumOverlayHelper;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int actionType;
    public final PremiumSettingsFragment fragment;
    public final Product product;

    /**
     * actionType selects which of the product's links is followed: 0 for change_plan, any other
     * value for modify.
     */
    public SubscriptionClickListener(PremiumSettingsFragment fragment, Product product, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.product = product;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Passed as the event value, so each click counts once.
        Integer num = 1;
        switch (actionType) {
            case 0:
                PremiumSettingsFragment fragment = (PremiumSettingsFragment) this.fragment;
                Product product = (Product) this.product;
                int i = PremiumSettingsFragment.DEFAULT_FLAG;
                fragment.getClass();
                AnalyticsTracker.sendGaEvent("Account Settings", null, "Viewbox Premium", "Upgrade Subscription Android Button Clicked", num);
                // The overlay needs the host activity to be a MainActivity, since getActivity() is
                // cast to it.
                if (product.getChange_plan().getType().equalsIgnoreCase("webview")) {
                    PremiumOverlayHelper.showSettingsUpgradeOverlay((MainActivity) fragment.getActivity(), product.getChange_plan().getUrl());
                    return;
                } else {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product.getChange_plan().getUrl())));
                    return;
                }
            // Every action type other than 0 lands here and uses the product's modify link.
            default:
                PremiumSettingsFragment fragment2 = (PremiumSettingsFragment) this.fragment;
                Product product2 = (Product) this.product;
                int i2 = PremiumSettingsFragment.DEFAULT_FLAG;
                fragment2.getClass();
                AnalyticsTracker.sendGaEvent("Account Settings", null, "Viewbox Premium", "Modify Subscription Android Button Clicked", num);
                // Same routing as the upgrade case: "webview" opens the overlay, anything else
                // opens the URL externally.
                if (product2.getModify().getType().equalsIgnoreCase("webview")) {
                    PremiumOverlayHelper.showSettingsUpgradeOverlay((MainActivity) fragment2.getActivity(), product2.getModify().getUrl());
                    return;
                } else {
                    fragment2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product2.getModify().getUrl())));
                    return;
                }
        }
    }
}
