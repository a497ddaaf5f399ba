/*
 * Handles the server's answer to registering a subscription purchase made in MainActivity. On
 * failure, or on success for a logged-out user, the purchase details are stored in the logged-out
 * premium preferences. On success for a logged-in user, the login is re-requested and any stored
 * logged-out premium state is reset. When showResult is set, both outcomes send the signup
 * postback. It carries the response's premium key on success and an empty key on failure.
 */
package app.ui2;

import com.facebook.CallbackManager;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.purchase.PurchaseResponse;
import com.welvibex.android.api.user.LoginResponseCB;
import com.welvibex.android.data.storage.AppPreferences;
import com.welvibex.android.data.storage.LoggedOutPremiumPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.purchase.Purchase;
import com.welvibex.android.view.MainActivity;

import app.callbacks.LoginResponseHandler;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;

public final class PremiumPurchaseCallback extends ApiCallback {

    public final MainActivity activity;
    public final String productId;
    public final boolean showResult;
    public final String transactionId;
    /**
     * Stored as given; the logged-in reset writes "0" in its place.
     */
    public final String purchaseTime;
    /**
     * Read with Boolean.parseBoolean for the auto-renew setting, so only "true" in any letter case
     * gives true; null or any other text gives false.
     */
    public final String premiumFlag;
    public final String token;
    public final ABTestSettings settings;

    public PremiumPurchaseCallback(MainActivity activity, String productId, String token, String transactionId, String purchaseTime, String premiumFlag,
                      boolean showResult, ABTestSettings settings) {
        this.activity = activity;
        this.productId = productId;
        this.showResult = showResult;
        this.transactionId = transactionId;
        this.purchaseTime = purchaseTime;
        this.premiumFlag = premiumFlag;
        this.token = token;
        this.settings = settings;
    }

    @Override
    public final void onRequestFailure(Throwable error) {
        // The server could not register the purchase; keep it locally as a logged-out premium purchase
        AppPreferences preferences = LoggedOutPremiumPrefsHolder.instance;
        preferences.setPremiumUser(true);
        preferences.putPrefString("pref_premium_productid", productId);
        preferences.putPrefString("pref_premium_token", token);
        preferences.putPrefString("pref_premium_transaction_id", transactionId);
        preferences.putPrefString("pref_premium_purchasetime", purchaseTime);
        preferences.setPremiumAutorenew(Boolean.parseBoolean(premiumFlag));
        // With no server response there is no premium key, so the postback gets an empty string.
        if(showResult) {
            MainActivity.sendSignupPostback(activity, settings, productId, "");
        }
    }

    @Override
    public final void onRequestSuccess(Object object) {
        // The success payload is cast to PurchaseResponse; its premium key is used only for the
        // postback at the end.
        Purchase response = ((PurchaseResponse) object).getResponse();

        UserStorage holder = StorageHolder.INSTANCE;
        // A logged-in user gets a fresh login call through LoginResponseHandler type 3. Stored
        // logged-out premium state, if set, is reset: flag off, purchase time "0", auto-renew off.
        // Product id, token and transaction id are left in place.
        if (holder.isLoggedIn()) {
            CallbackManager callbackManager = MainActivity.callbackManager;
            ApiCallback callback = new LoginResponseHandler(activity, 3);
            ApiCall<LoginResponseCB> call = Application.instance.api.getLoginCall();
            callback.prepare(o5_2.e(call));
            call.enqueue(callback);
            AppPreferences preferences = LoggedOutPremiumPrefsHolder.instance;
            if (preferences.isPremiumUser()) {
                preferences.setPremiumUser(false);
                preferences.putPrefString("pref_premium_purchasetime", "0");
                preferences.setPremiumAutorenew(false);
            }
        } else {
            // Without an account, the same values as in onRequestFailure are kept locally, so the
            // purchase survives even though the server accepted it.
            AppPreferences preferences = LoggedOutPremiumPrefsHolder.instance;
            preferences.setPremiumUser(true);
            preferences.putPrefString("pref_premium_productid", productId);
            preferences.putPrefString("pref_premium_token", token);
            preferences.putPrefString("pref_premium_transaction_id", transactionId);
            preferences.putPrefString("pref_premium_purchasetime", purchaseTime);
            preferences.setPremiumAutorenew(Boolean.parseBoolean(premiumFlag));
        }
        if (showResult) {
            MainActivity.sendSignupPostback(activity, settings, productId, response.getPremium_key());
        }
    }
}
