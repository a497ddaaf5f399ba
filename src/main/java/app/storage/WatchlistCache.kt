package app.storage

import app.ads2.AnalyticsTracker
import app.util.ViewUtils
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.welvibex.android.Application
import com.welvibex.android.model.user.WatchlistData
import java.io.File
import java.io.IOException

/**
 * The disk copy of the user's watchlist (RecommendationsManager.watchlistCache): one JSON file
 * holding the WatchlistData with its user id, timestamp and expiration.
 */
class WatchlistCache {

    private fun file(): File = File(File(Application.instance.cacheDir, "watchlist"), "Watchlist.data")

    /**
     * The stored watchlist, or null when there is none or it can't be read (an unreadable file is
     * reported and deleted).
     */
    fun loadWatchlist(): WatchlistData? {
        val file = file()
        if (!file.exists()) return null
        return try {
            ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(file, WatchlistData::class.java)
        } catch (e: IOException) {
            ViewUtils.reportReadError(e, file, "watchlist")
            ViewUtils.deleteFile(file)
            null
        }
    }

    fun saveWatchlist(data: WatchlistData) {
        val file = file()
        if (!ViewUtils.ensureDirectory(file.parentFile!!)) return
        try {
            ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL).writeValue(file, data)
        } catch (e: Exception) {
            AnalyticsTracker.logException(e)
            ViewUtils.deleteFile(file)
        }
    }

    fun clear() {
        ViewUtils.deleteFile(file())
    }
}
