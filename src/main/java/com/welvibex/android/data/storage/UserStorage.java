/*
 * Keeps the logged-in user's profile in shared preferences, with currentUser and loggedIn as
 * in-memory copies of what is stored. saveUser writes every profile field plus the purchases list
 * as a JSON string, or removes them all when given null. getUser rebuilds a User from those keys
 * the first time it is asked while logged in, and isLoggedIn reads the is_logged flag once and
 * caches it. logout clears both in-memory copies and the stored profile, then removes all web
 * cookies.
 */
package com.welvibex.android.data.storage;

import android.content.SharedPreferences;
import android.webkit.CookieManager;

import app.image2.ImageCache;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.model.user.Purchase;
import com.welvibex.android.model.user.User;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

/**
 * Stores user profile information in the shared preferences.
 */
public final class UserStorage extends ImageCache {
    /**
     * Null both before the first getUser and after saveUser(null); getUser only fills it while
     * isLoggedIn is true.
     */
    public User currentUser;
    /**
     * A Boolean rather than a boolean, so null can mean not yet read from preferences; isLoggedIn
     * loads it lazily.
     */
    public Boolean loggedIn = null;

    public UserStorage() {
        super(1);
    }

    /**
     * Saves user profile and authentication status in preferences storage
     *
     * @param userObj User object to save. if user is NULL the user information is cleared in the storage.
     */
    public final void saveUser(User userObj) {
        // The memory copy is set before the write, so getUser returns userObj at once, whether or
        // not apply has reached disk yet.
        currentUser = userObj;
        SharedPreferences.Editor pref = getPrefs().edit();
        if (userObj != null) {
            loggedIn = true;
            // If serializing purchases fails, this fallback "[]" is stored instead, so getUser
            // later reads an empty list rather than failing.
            String json = "[]";
            try {
                ObjectMapper mapper = new ObjectMapper();
                JsonFactory jf = new JsonFactory();
                StringWriter writer = new StringWriter();
                JsonGenerator jg = jf.createGenerator(writer);
                mapper.writeValue(jg, userObj.getPurchases());
                json = writer.toString();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // All fields go through one editor and one apply, and is_logged is stored as true, so
            // a later reload in isLoggedIn agrees with loggedIn.
            pref.putString("logged_user", userObj.getUser_name())
                .putString("email", userObj.getEmail())
                .putString("time_zone", userObj.getTime_zone())
                .putString("first_name", userObj.getFirst_name())
                .putString("last_name", userObj.getLast_name())
                .putString("fbid", userObj.getFbid())
                .putBoolean("shareReadSwitch", userObj.getShareReadSwitch())
                .putBoolean("shareWatchSwitch", userObj.getShareWatchSwitch())
                .putBoolean("is_logged", true)
                .putString("netflix_status", userObj.getNetflix_status())
                .putString("netflix_user_name", userObj.getNetflix_user_name())
                .putString("uid", userObj.getUid())
                .putString("premium_user", userObj.getPremium_user())
                .putString("premium_user_productid", userObj.getPremium_user_productid())
                .putString("premium_user_purchasetoken", userObj.getPremium_user_purchasetoken())
                .putString("premium_user_transaction_id", userObj.getPremium_user_transaction_id())
                .putString("premium_user_purchasetime", userObj.getPremium_user_purchasetime())
                .putString("premium_user_autorenew", userObj.getPremium_user_autorenew())
                .putString("premium_user_trial", userObj.getPremium_user_trial())
                .putString("premium_user_expirationtime", userObj.getPremium_user_expirationtime())
                .putString("premium_user_origin", userObj.getPremium_user_origin())
                .putString("purchases", json).apply();
        } else {
            loggedIn = false;
            // The removed keys match the ones written above, including is_logged and purchases, so
            // nothing of the old profile remains stored.
            pref.remove("logged_user")
                .remove("email")
                .remove("time_zone")
                .remove("first_name")
                .remove("last_name")
                .remove("fbid")
                .remove("shareReadSwitch")
                .remove("shareWatchSwitch")
                .remove("is_logged")
                .remove("netflix_status")
                .remove("netflix_user_name")
                .remove("uid")
                .remove("premium_user")
                .remove("premium_user_productid")
                .remove("premium_user_purchasetoken")
                .remove("premium_user_transaction_id")
                .remove("premium_user_purchasetime")
                .remove("premium_user_autorenew")
                .remove("premium_user_trial")
                .remove("premium_user_expirationtime")
                .remove("premium_user_origin")
                .remove("purchases").apply();
        }
    }

    /**
     * Restores user profile from preferences storage.
     *
     * @return User object if user was previously logged in and information was stored or
     * NULL otherwise.
     */
    public final User getUser() {
        // Rebuilds only when nothing is cached; once built, later preference changes are not seen
        // until saveUser replaces currentUser.
        if (currentUser == null && isLoggedIn()) {
            currentUser = new User();
            // Missing keys fall back to defaults: empty strings for profile text, "add" for
            // netflix_status and "0" for every premium field.
            currentUser.setUser_name(getPrefString("logged_user", ""));
            currentUser.setEmail(getPrefString("email", ""));
            currentUser.setTime_zone(getPrefString("time_zone", ""));
            currentUser.setFirst_name(getPrefString("first_name", ""));
            currentUser.setLast_name(getPrefString("last_name", ""));
            currentUser.setFbid(getPrefString("fbid", ""));
            currentUser.setShareReadSwitch(getPrefBoolean("shareReadSwitch"));
            currentUser.setShareWatchSwitch(getPrefBoolean("shareWatchSwitch"));
            currentUser.setNetflix_status(getPrefString("netflix_status", "add"));
            currentUser.setNetflix_user_name(getPrefString("netflix_user_name", ""));
            currentUser.setUid(getPrefString("uid", ""));
            currentUser.setPremium_user(getPrefString("premium_user", "0"));
            currentUser.setPremium_user_productid(getPrefString("premium_user_productid", "0"));
            currentUser.setPremium_user_purchasetoken(getPrefString("premium_user_purchasetoken", "0"));
            currentUser.setPremium_user_transaction_id(getPrefString("premium_user_transaction_id", "0"));
            currentUser.setPremium_user_purchasetime(getPrefString("premium_user_purchasetime", "0"));
            currentUser.setPremium_user_autorenew(getPrefString("premium_user_autorenew", "0"));
            currentUser.setPremium_user_trial(getPrefString("premium_user_trial", "0"));
            currentUser.setPremium_user_expirationtime(getPrefString("premium_user_expirationtime", "0"));
            currentUser.setPremium_user_origin(getPrefString("premium_user_origin", "0"));

            // The default "[]" means a profile stored without purchases yields an empty list.
            String json = getPrefString("purchases", "[]");
            try {
                ObjectMapper mapper = new ObjectMapper();
                List<Purchase> list = mapper.readValue(json, new TypeReference<List<Purchase>>() {});
                currentUser.setPurchases(list);
            } catch (IOException e) {
                // On a parse failure the error is recorded and purchases are left unset, but the
                // rebuilt User is still cached and returned.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return currentUser;

    }

    /**
     * Checks if user is currently logged in
     *
     * @return TRUE if information of authenticated user is restored or FALSE otherwise
     */
    public final boolean isLoggedIn() {
        // The stored flag is read only once; after that the cached value is used, and saveUser and
        // logout also set it directly.
        if (loggedIn == null) {
            loggedIn = getPrefBoolean("is_logged");
        }
        return loggedIn;
    }

    /**
     * User logout. Information of the authenticated user is cleared from preferences storage.
     */
    public final void logout() {
        // loggedIn and is_logged are set false first; saveUser(null) then clears currentUser and
        // removes is_logged along with every other profile key.
        loggedIn = false;
        putPrefBoolean("is_logged", false);
        saveUser(null);
        // Passing null means no callback is run when the cookie removal finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
