package thirdparty

import app.ads2.AnalyticsTracker
import com.facebook.appevents.AppEventsLogger
import com.welvibex.android.data.storage.StorageHolder

/**
 * The outside analytics services that follow the signed-in user.
 */
object ThirdPartiesManager {

    /**
     * After a login, the analytics loggers that exist get the user's id, so their events are
     * tied to the account.
     */
    @JvmStatic
    fun onLogin() {
        val uid = StorageHolder.INSTANCE.getUser().uid
        AnalyticsTracker.firebaseAnalytics?.setUserId(uid)
        if (AnalyticsTracker.facebookLogger != null) {
            AppEventsLogger.setUserID(uid)
        }
    }
}
