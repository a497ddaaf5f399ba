package util

import app.data.cache.EventFlags
import app.data.cache.HistoryLogger
import com.welvibex.android.data.storage.StorageHolder

object Utils {

    /**
     * Drops the watch states kept on this device for the previous user (memory and files), as the
     * logged-out back dialog does. Signed in, the caches then wait for the user's watchlist from
     * the server; signed out, they start complete and empty.
     */
    @JvmStatic
    fun resetLocalData() {
        val loggedIn = StorageHolder.INSTANCE.isLoggedIn()
        EventFlags.INSTANCE.reset(loggedIn)
        HistoryLogger.instance.reset(loggedIn)
    }
}
