package repository

import app.ads2.AnalyticsTracker
import app.util.ViewUtils
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.welvibex.android.Application
import com.welvibex.android.model.player.PlayerVideoData
import delegate.Delegate
import java.io.File
import java.io.IOException

/**
 * Keeps the last video handed to the embedded player as one JSON file, so the player can restore
 * it when it is started again without its "video_data" extra.
 */
class VideoDataRepository : Delegate {

    private fun file(): File = File(File(Application.instance.cacheDir, "player"), "LastPlayedVideo.data")

    override fun cacheVideoData(videoData: PlayerVideoData) {
        val file = file()
        if (!ViewUtils.ensureDirectory(file.parentFile!!)) return
        try {
            jacksonObjectMapper().writeValue(file, videoData)
        } catch (e: Exception) {
            AnalyticsTracker.logException(e)
            ViewUtils.deleteFile(file)
        }
    }

    override fun readLastPlayedVideo(): PlayerVideoData? {
        val file = file()
        if (!file.exists()) return null
        return try {
            jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(file, PlayerVideoData::class.java)
        } catch (e: IOException) {
            ViewUtils.reportReadError(e, file, "last played video")
            ViewUtils.deleteFile(file)
            null
        }
    }
}
