/*
 * Logs a user in with email and password through the repository's remote source, stores the
 * returned user and clears the pending sign-up pref. It then records analytics events and
 * crash-report identifiers. Follow-up work runs as concurrent async jobs in the caller's scope:
 * the time-zone update, the profile load, the Netflix status check and, when requested, the
 * linked-account sync. The method awaits every job it started before returning the user.
 */
package app.user

import app.ads2.AnalyticsTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import com.amplitude.api.Amplitude

class EmailLoginFlow(private val repository: UserRepository2, private val email: String, private val password: String, private val rememberMe: Boolean, private val addToWatchlist: Boolean) {
    suspend fun login(scope: CoroutineScope): User {
        val user = repository.userSource.loginWithCredentials(email, password, rememberMe)
        StorageHolder.INSTANCE.saveUser(user)

        LocalPrefsHolder.instance.removePref("pending_sign_up")

        AnalyticsTracker.sendGaEvent("Not Logged In Alert", null, "User logged in with email", "", 0)
        AnalyticsTracker.logFirebaseEvent("LoginEmail", null)
        AnalyticsTracker.logFacebookEvent("User logged in with Email")
        AnalyticsTracker.logEventWithInstalledApps("login", null, null)
        AnalyticsTracker.logAmplitudeEvent("Logged in with Email", null)
        Amplitude.getInstance().setUserId(user.uid)

        // When both fields are present, the email call runs last, so it is the identifier left
        // set.
        if (user.user_name != null) {
            FirebaseCrashlytics.getInstance().setUserId(user.user_name)
        }
        if (user.email != null) {
            FirebaseCrashlytics.getInstance().setUserId(user.email)
        }

        // A null new_user also counts as new here, because only the exact string "0" skips this
        // block.
        if (!"0".equals(user.new_user)) {
            AnalyticsTracker.sendGaEvent("Not Logged In Alert", null, "Sign Up - Add to Watchlist", "", 0)
            LocalPrefsHolder.instance.setIntroductionShown(false)
        }

        LocalPrefsHolder.instance.putPrefLong("last_login_time", System.currentTimeMillis())

        // The update request is skipped when the current and saved offsets compare equal;
        // otherwise the current offset is sent as a string.
        val tzJob: Deferred<Unit> = scope.async {
            val offset = g9.z_2.q()
            val savedOffset = g9.z_2.A(user)
            if (savedOffset == offset) {
                return@async
            }
            repository.updateTimeZone(user, offset.toString())
        }

        val userJob = scope.async {
            repository.loadProfile()
        }
        val statusJob = scope.async {
            repository.applyNetflixStatus(user)
        }
        var linkJob: Deferred<Unit>? = null

        // Without the watchlist flag no sync job is started, and the null-safe await below does
        // nothing.
        if (addToWatchlist) {
            linkJob = scope.async {
                repository.syncLinkedAccounts()
            }
        }

        // All jobs already run concurrently, so the await order only decides where an exception is
        // rethrown first.
        tzJob.await()
        userJob.await()
        statusJob.await()
        linkJob?.await()

        return user
    }
}
