package delegate

import com.welvibex.android.model.player.PlayerVideoData

/**
 * Where the embedded player keeps the video it plays, so that it can play it again when it is
 * started without one (app.holder.DelegateHolder hands it out).
 */
interface Delegate {
    fun cacheVideoData(videoData: PlayerVideoData)

    /**
     * The video last given to cacheVideoData, or null when none was kept or it can't be read.
     */
    fun readLastPlayedVideo(): PlayerVideoData?
}
