package app.continuations

import app.ads2.AnalyticsTracker
import app.storage.ApiClient
import app.util.ViewUtils
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.welvibex.android.model.user.Recommendations
import java.io.IOException

/**
 * The recommendations kept on disk, or null when there are none or the file can't be read (an
 * unreadable file is reported and deleted). Whether they are still valid is the caller's check.
 */
fun fetchCachedRecommendations(cache: ApiClient): Recommendations? {
    val file = cache.file()
    if (!file.exists()) return null
    return try {
        ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .readValue(file, Recommendations::class.java)
    } catch (e: IOException) {
        ViewUtils.reportReadError(e, file, "recommendations")
        ViewUtils.deleteFile(file)
        null
    }
}

/**
 * Replaces the disk copy with these recommendations; a failed write is reported and leaves no
 * copy behind.
 */
fun storeRecommendations(cache: ApiClient, recommendations: Recommendations) {
    val file = cache.file()
    if (!ViewUtils.ensureDirectory(ApiClient.cacheLocation())) return
    try {
        ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL).writeValue(file, recommendations)
    } catch (e: Exception) {
        AnalyticsTracker.logException(e)
        ViewUtils.deleteFile(file)
    }
}
