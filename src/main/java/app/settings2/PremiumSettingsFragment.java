/*
 * Shows the current user's premium subscription details in a list-style fragment. onCreateView
 * inflates the layout, binds five required child views into a PanelSectionBinding, sets up the ad
 * layout and sends an analytics page event. attach2 then fills the binding from the stored user
 * and from the product whose id and platform match the user's purchase. The binding exists from
 * onCreateView until onDestroy, and attach2 writes into it, so attach2 has to run while a view
 * exists.
 */
package app.settings2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.viewbinding.ViewBindings;

import app.ads2.AnalyticsTracker;
import app.binding.PanelSectionBinding;
import app.config.DataManager;
import app.toppicks.TopPicksFragment;
import app.ui2.BaseListFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.configuration.Product;
import com.welvibex.android.model.user.User;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.Iterator;

public class PremiumSettingsFragment extends BaseListFragment
implements MenuProvider {
    public static final int DEFAULT_FLAG = 0;
    /**
     * The platform name taken from the user's origin code, "android", "ios" or "web". It is
     * matched case-insensitively against each product's platform.
     */
    public String origin;
    public PanelSectionBinding binding;

    @Override
    public final Object getContent() {
        return this.binding;
    }

    @Override
    public final View onCreateView(
        LayoutInflater layoutInflater,
        ViewGroup viewGroup,
        Bundle bundle
    ) {
        View view = layoutInflater.inflate(
            R.layout.activity_settings_premium_user,
            null,
            false
        );
        // n always holds the id of the view currently being looked up, so the exception at the end
        // names the first one that is missing.
        int n = R.id.content_view;
        LinearLayout item = (LinearLayout)ViewBindings.findChildViewById(
            view,
            n
        );
        if (item != null) {
            n = R.id.manage_label;
            TextView item2 = (TextView)ViewBindings.findChildViewById(
                view,
                n
            );
            if (item2 != null) {
                n = R.id.modify_premium_text;
                TextView item3 = (TextView)ViewBindings.findChildViewById(
                    view,
                    n
                );
                if (item3 != null) {
                    n = R.id.upgrade_premium_button_text;
                    TextView item4 = (TextView)ViewBindings.findChildViewById(
                        view,
                        n
                    );
                    if (item4 != null) {
                        n = R.id.upgrade_sub_description;
                        TextView item5 = (TextView)ViewBindings.findChildViewById(
                            view,
                            n
                        );
                        if (item5 != null) {
                            // The root of the inflated layout must be a FrameLayout, or this cast
                            // throws.
                            FrameLayout root = (FrameLayout)view;
                            this.binding = new PanelSectionBinding(
                                    root,
                                    item,
                                    item2,
                                    item3,
                                    item4,
                                    item5
                            );
                            this.setupAdLayout(
                                root,
                                this.getMainActivity(),
                                layoutInflater,
                                bundle
                            );
                            AnalyticsTracker.sendGaEvent(
                                "Account Settings",
                                null,
                                "Acme Premium",
                                "Page Loaded",
                                1
                            );
                            if (!DataManager.getInstance().isLoaded((Object)this instanceof TopPicksFragment, true)) {
                                this.updateViewState(this.getMainActivity(), true);
                            }
                            return (FrameLayout)this.binding.root;
                        }
                    }
                }
            }
        }
        // Reached when any of the five views is absent. For example, a layout missing only
        // manage_label gives a message naming that id's resource.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(n)
            )
        );
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // From here on the binding is null, so attach2 must not run after onDestroy.
        this.binding = null;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            this.getMainActivity().handleBackNavigation(this);
            return true;
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity)this.getActivity()).setTitle(R.string.settings_user_premium);
    }

    @Override
    public final void attach2(MainActivity mainActivity) {
        super.attach2(mainActivity);
        this.updateViewState(mainActivity, false);
        User user = StorageHolder.INSTANCE.getUser();
        // With no stored user, a NullPointerException is recorded to Crashlytics without being
        // thrown, and the labels keep their inflated texts.
        if (user == null) {
            FirebaseCrashlytics.getInstance().recordException(new NullPointerException("No user data available"));
            return;
        }
        // The expiration is read as epoch seconds, to match the comparison below. A non-numeric
        // value throws NumberFormatException.
        long expirationTime = Long.parseLong(user.getPremium_user_expirationtime());
        String originCode = user.getPremium_user_origin();
        // Origin code "0" maps to android, "1" to ios, and any other code to web.
        this.origin = !originCode.equals("0") ? (!originCode.equals("1") ? "web" : "ios") : "android";
        // Whole days left until expiration, 7 when no expiration time is set
        long daysLeft = expirationTime != 0L ? (expirationTime - System.currentTimeMillis() / 1000L) / 86400L : 7L;
        Product product = null;
        // The first product whose id equals the user's product id and whose platform matches
        // origin is used; later matches are ignored.
        try {
            Iterator<Product> iterator = DataManager.getInstance().abTestSettings.getProducts().iterator();
            while (iterator.hasNext()) {
                Product candidate = iterator.next();
                if (candidate.getId().equals(StorageHolder.INSTANCE.getUser().getPremium_user_productid()) && candidate.getPlatform().equalsIgnoreCase(this.origin)) {
                    product = candidate;
                    break;
                }
            }
        }
        catch (Exception exception) {
            // no product is shown when the product list cannot be read
        }
        // Without a matching product, none of the panel texts or click listeners are changed.
        if (product != null) {
            String duration = product.getSubscription_duration().equalsIgnoreCase("year") ? "Yearly" : (product.getSubscription_duration().equalsIgnoreCase("month") ? "Monthly" : "Custom");
            ((TextView)this.binding.sourceInfoIcon).setText(duration);
            // The change-plan button is hidden when the product has no change-plan entry (8 is
            // View.GONE).
            if (product.getChange_plan() != null) {
                ((TextView)this.binding.panelHeader).setText(product.getChange_plan().getButton_label());
                ((TextView)this.binding.panelHeader).setOnClickListener(new SubscriptionClickListener(this, product, 0));
            } else {
                ((TextView)this.binding.panelHeader).setVisibility(8);
            }
            ((TextView)this.binding.description).setText(product.getModify().getButton_label());
            ((TextView)this.binding.description).setOnClickListener(new SubscriptionClickListener(this, product, 1));
            // Chooses the store name with the same three-way split on the origin code that set
            // origin.
            String originName = originCode.equals("0") ? this.getString(R.string.premium_origin_play_store) : this.getString(originCode.equals("1") ? R.string.premium_origin_itunes : R.string.premium_origin_website);
            String wording;
            // Code "0" uses wording without a day count. Other origins show the days left, using
            // the trial plural when premium_user_trial is "1".
            if (originCode.equals("0")) {
                wording = this.getString(R.string.premium_no_expire_wording, originName, product.getPrice(), product.getModify().getButton_label());
            } else if (user.getPremium_user_trial().equals("1")) {
                Resources resources = this.getResources();
                // The long day count is narrowed to int. That value selects the plural form and is
                // also the first format argument, so 1 picks the singular form where a locale has
                // one.
                int days = (int)daysLeft;
                wording = resources.getQuantityString(R.plurals.premium_trial_wording, days, Integer.valueOf(days), product.getModify().getButton_label());
            } else {
                Resources resources = this.getResources();
                int days = (int)daysLeft;
                wording = resources.getQuantityString(R.plurals.premium_wording, days, Integer.valueOf(days), originName, product.getPrice(), product.getModify().getButton_label());
            }
            ((TextView)this.binding.panelContentUnavail).setText(wording);
        }
    }

    @Override
    public final boolean needsSettings() {
        return true;
    }

    @Override
    public final boolean needsData() {
        return true;
    }

    @Override
    public final int getItemCount() {
        // Reports a single item once the data is loaded and none before that.
        return DataManager.getInstance().isLoaded((Object)this instanceof TopPicksFragment, true) ? 1 : 0;
    }

    @Override
    public final String getEmptyDescription() {
        // No empty-state text, icon or title is supplied for this screen.
        return null;
    }

    @Override
    public final Integer getEmptyIconRes() {
        return null;
    }

    @Override
    public final Integer getEmptyTitleRes() {
        return null;
    }

    @Override
    public final void onLoadStart(MainActivity mainActivity) {
    }

    @Override
    public final int getLayoutRes() {
        // No layout resource is given here, because onCreateView inflates its own layout directly.
        return 0;
    }

    @Override
    public final int size2() {
        // No tab bar or other bar below the toolbar.
        return 0;
    }

    @Override
    public final void onLoadFinish(MainActivity mainActivity) {
    }

    @Override
    public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The menu provider is tied to the view's lifecycle, so it is removed when the view is
        // destroyed.
        this.getMainActivity().addMenuProvider(this, this.getViewLifecycleOwner());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onMenuClosed(@NonNull Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    @Override
    public final void onPrepareMenu(@NonNull Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }
}
