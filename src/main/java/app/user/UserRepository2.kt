package app.user

import app.user.remote.UserRemoteSource
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.model.user.User

class UserRepository2(val userSource: UserRemoteSource, val userCache: UserCache) {

    /**
     * If several linked accounts have type "netflix", the last one's user name is kept.
     */
    suspend fun applyNetflixStatus(user: User) {
        try {
            val linkedAccounts = userSource.fetchLinkedAccounts()
            for (account in linkedAccounts.account) {
                if ("netflix" == account.type) {
                    user.netflix_status = "checked"
                    user.netflix_user_name = account.user.name
                }
            }
        } catch (e: Exception) {
            // Failures leave the user's Netflix fields unchanged.
        }
    }

    suspend fun syncLinkedAccounts() {
        try {
            userSource.updateSession()
        } catch (e: Throwable) {
            // Any failure is ignored.
        }
    }

    suspend fun loadProfile() {
        try {
            userSource.fetchCurrentUser()
        } catch (e: Throwable) {
            // Any failure is ignored.
        }
    }

    /**
     * If signUp throws, the pending sign-up pref is left as it was.
     */
    suspend fun savePendingSignUp(email: String, password: String) {
        userSource.linkAccount(email, password)
        val prefs = LocalPrefsHolder.instance
        if (email == null) {
            prefs.removePref("pending_sign_up")
        } else {
            prefs.putPrefString("pending_sign_up", email)
        }
    }

    /**
     * Sends only the time_zone field, not the whole user.
     */
    suspend fun updateTimeZone(user: User, timeZone: String) {
        val params = HashMap<String, Any?>()
        params["time_zone"] = timeZone
        try {
            userSource.syncPreferences(params)
            user.time_zone = timeZone
        } catch (e: Exception) {
            // The local time zone is only updated after a successful request.
        }
    }
}
