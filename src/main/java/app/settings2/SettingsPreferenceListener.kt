/*
 * Handles clicks on account settings preferences: each listener instance carries a fixed action
 * code, and onPreferenceClick dispatches on it. Most branches send an analytics event and push a
 * settings fragment onto the fragment's main activity, or open a share chooser. The sign-out and
 * free-delete branches show progress, then enqueue a logout request whose MultiResponseCallback
 * receives a second listener built with the matching _DONE code. refreshIfAttached only dismisses
 * progress, and only while the fragment is ready.
 */
package app.settings2

import android.content.Intent
import androidx.preference.Preference
import app.ads2.ActivityHolder
import app.ads2.AnalyticsTracker
import app.callbacks.DeviceIdentifiers
import app.callbacks.MultiResponseCallback
import app.lib.call.ApiCall
import app.ui2.PremiumOverlayHelper
import com.google.android.gms.internal.pal.o5_2
import com.welvibex.android.Application
import com.welvibex.android.api.user.LogoutResponse
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.user.User
import com.welvibex.android.view.MainActivity
import com.welvibex.androidapp.R

/**
 * fragment supplies mainActivity, strings and startActivity for every branch. action fixes the
 * behaviour for the listener's lifetime, and any value without a branch of its own falls to the
 * else case.
 */
class SettingsPreferenceListener(
    val fragment: AccountSettingsFragment,
    val action: Int
) : Preference.OnPreferenceClickListener, ActivityHolder {

    /**
     * Returns true only for PUSH_NOTIFICATIONS; every other branch returns false, which AndroidX
     * treats as not handled, so default preference click handling still runs afterwards.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (action) {
            PREMIUM -> {
                fragment.mainActivity.pushFragment(PremiumSettingsFragment())
                return false
            }
            UPGRADE_TO_PREMIUM -> {
                PremiumOverlayHelper.showSettingsUpgradeOverlay(fragment.mainActivity, null)
                return false
            }
            SIGN_OUT -> {
                // This branch never dismisses the progress it shows; the only dismissProgress
                // calls in this class are in refreshIfAttached.
                fragment.mainActivity.showProgress(fragment.getString(R.string.sign_out))
                val activity: MainActivity = fragment.mainActivity
                // A fresh listener carrying SIGN_OUT_DONE goes to the callback instead of this
                // one, so any later refreshIfAttached call on it sees the done code rather than
                // SIGN_OUT.
                val callback = MultiResponseCallback(
                    SettingsPreferenceListener(fragment, SIGN_OUT_DONE),
                    activity,
                    0
                )
                val call: ApiCall<LogoutResponse> = Application.instance.api.logout()
                // prepare is called before enqueue, so the callback has its argument before the
                // request can answer.
                callback.prepare(o5_2.e(call))
                call.enqueue(callback)
                return false
            }
            SIGN_IN -> {
                fragment.mainActivity.loginWithFacebook(fragment.menuCallback)
                return false
            }
            FREE_DELETE_ACCOUNT -> {
                // Apart from the FREE_DELETE_ACCOUNT_DONE code given to the new listener, this
                // branch matches SIGN_OUT step for step: the same progress text, the same logout
                // call and the same prepare-then-enqueue order.
                fragment.mainActivity.showProgress(fragment.getString(R.string.sign_out))
                val activity: MainActivity = fragment.mainActivity
                val callback = MultiResponseCallback(
                    SettingsPreferenceListener(fragment, FREE_DELETE_ACCOUNT_DONE),
                    activity,
                    0
                )
                val call: ApiCall<LogoutResponse> = Application.instance.api.logout()
                callback.prepare(o5_2.e(call))
                call.enqueue(callback)
                return false
            }
            PUSH_NOTIFICATIONS -> {
                // The event label follows the stored user. An fbid other than the empty string
                // gives the Facebook label with value 1. Otherwise an email other than the empty
                // string gives the email label with value 1. A null user, or one with both fields
                // empty, gives an empty label with value 0. RATE_THE_APP, ABOUT_APP and
                // EMAIL_SOCIAL repeat this choice with their own action strings.
                val user: User? = StorageHolder.INSTANCE.user
                if (user != null && "" != user.fbid) {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_push_notifications_pressed),
                        fragment.getString(R.string.settings_facebook_user), 1
                    )
                } else if (user != null && "" != user.email) {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_push_notifications_pressed),
                        fragment.getString(R.string.settings_email_user), 1
                    )
                } else {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_push_notifications_pressed), "", 0
                    )
                }

                fragment.mainActivity.pushFragment(NotificationSettingsFragment())
                return true
            }
            TELL_FRIENDS -> {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"

                // The platform name is compared without regard to case: Kindle gets an Amazon
                // app-store link and every other platform gets a Google Play link, each ending in
                // the application's package name.
                if (DeviceIdentifiers.getPlatform().equals("kindle", ignoreCase = true)) {
                    share.putExtra(
                        Intent.EXTRA_TEXT,
                        "http://www.amazon.com/gp/mas/dl/android?p=" + fragment.mainActivity.applicationContext.packageName
                    )
                } else {
                    // Add data to the intent, the receiving app will decide
                    // what to do with it.
                    share.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + fragment.mainActivity.applicationContext.packageName
                    )
                }
                // The chooser, titled with tell_friends_via, lets the user pick which app receives
                // the plain-text share; startActivity runs through the fragment, not the activity.
                fragment.startActivity(
                    Intent.createChooser(
                        share,
                        fragment.getString(R.string.tell_friends_via)
                    )
                )
                return false
            }
            RATE_THE_APP -> {
                val user: User? = StorageHolder.INSTANCE.user
                if (user != null && "" != user.fbid) {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_rate_app_pressed),
                        fragment.getString(R.string.settings_facebook_user), 1
                    )
                } else if (user != null && "" != user.email) {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_rate_app_pressed),
                        fragment.getString(R.string.settings_email_user), 1
                    )
                } else {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_rate_app_pressed), "", 0
                    )
                }

                // Rate-the-app is the only branch that also logs a Firebase event, sent after the
                // same three-way analytics event.
                AnalyticsTracker.logFirebaseEvent("RateAppFromSettings", null)

                kotlin.jvm.internal.k_2.u(fragment.activity)
                return false
            }
            ABOUT_APP -> {
                val user: User? = StorageHolder.INSTANCE.user
                if (user != null && "" != user.fbid) {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_about_pressed),
                        fragment.getString(R.string.settings_facebook_user), 1
                    )
                } else if (user != null && "" != user.email) {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_about_pressed),
                        fragment.getString(R.string.settings_email_user), 1
                    )
                } else {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_about_pressed), "", 0
                    )
                }
                fragment.mainActivity.pushFragment(AboutSettingsFragment())

                return false
            }
            EMAIL_SOCIAL -> {
                val user: User? = StorageHolder.INSTANCE.user
                if (user != null && "" != user.fbid) {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_email_settings_pressed),
                        fragment.getString(R.string.settings_facebook_user), 1
                    )
                } else if (user != null && "" != user.email) {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_email_settings_pressed),
                        fragment.getString(R.string.settings_email_user), 1
                    )
                } else {
                    AnalyticsTracker.sendGaEvent(
                        "Account Settings", null,
                        fragment.getString(R.string.act_email_settings_pressed), "", 0
                    )
                }

                fragment.mainActivity.pushFragment(EmailSettingsFragment())
                return false
            }
            else -> {
                // Any action without its own branch lands here, including SIGN_OUT_DONE and
                // FREE_DELETE_ACCOUNT_DONE, so a done listener used as a click listener would open
                // AccountDeleteFragment.
                fragment.mainActivity.pushFragment(AccountDeleteFragment())
                return false
            }
        }
    }

    // Hides the progress shown while the logout request runs.
    override fun refreshIfAttached() {
        // Both branches do the same thing. The isReady check keeps mainActivity from being
        // reached when the fragment is not ready.
        when (action) {
            // Listeners built in the sign-out and free-delete branches carry a _DONE code here,
            // but every other code reaches the same dismissal.
            SIGN_OUT_DONE ->
                if (fragment.isReady) {
                    fragment.mainActivity.dismissProgress()
                }
            else ->
                if (fragment.isReady) {
                    fragment.mainActivity.dismissProgress()
                }
        }
    }

    /**
     * Codes 0 to 9 pick click branches, while 11 and 12 mark listeners made to receive logout
     * results; no constant uses 10. The values must stay distinct, because each when statement
     * takes the first matching branch.
     */
    companion object {
        internal const val PUSH_NOTIFICATIONS = 5
        internal const val TELL_FRIENDS = 6
        internal const val RATE_THE_APP = 7
        internal const val ABOUT_APP = 8
        internal const val EMAIL_SOCIAL = 9
        internal const val PREMIUM = 0
        internal const val SIGN_OUT = 2
        internal const val FREE_DELETE_ACCOUNT = 4
        internal const val SIGN_IN = 3
        internal const val UPGRADE_TO_PREMIUM = 1
        internal const val SIGN_OUT_DONE = 11
        internal const val FREE_DELETE_ACCOUNT_DONE = 12
    }
}
