/*
 * Reacts to a CastContext for the embedded source screen, branching on whether a CastSession was
 * supplied. Without one it stores new CastObjects on the activity and registers its session
 * listener. For remote playback it then attaches listeners and requests video attributes;
 * otherwise it makes sure a local player exists. With a session it loads the activity's remote
 * media info with autoplay and mirrors position and duration into the cast controls.
 */
package app.ads

import android.widget.TextView
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.welvibex.android.Application
import com.welvibex.android.model.browse.Video
import com.welvibex.android.view.source.EmbeddedSourceActivity
import app.ads2.AnalyticsTracker

/**
 * session picks the branch of invoke; startPosition is used only in the session branch.
 */
internal class CastStateHandler(
  val startPosition: Long,
  val session: CastSession?,
  val activity: EmbeddedSourceActivity
): (CastContext?) -> Unit {

  override fun invoke(context: CastContext?) {
    if(session == null){
      // No session yet: set up the cast objects and the session listener without loading media
      val client: RemoteMediaClient? = context!!.sessionManager.getCurrentCastSession()?.getRemoteMediaClient();
      val castObjects = CastObjects(context, client)
      activity.castObjects=  castObjects;
      castObjects.castContext.sessionManager.addSessionManagerListener(
        activity.sessionManagerListener, CastSession::class.java)
      if(activity.playbackLocation == PlaybackTarget.REMOTE){
        val remoteClient: RemoteMediaClient? = castObjects.remoteMediaClient
        if(remoteClient != null)
          activity.attachCastListeners(castObjects.castContext, remoteClient);
        else AnalyticsTracker.logMessage("Remote media client is not available")
      }
      if(activity.playbackLocation == PlaybackTarget.REMOTE){
        if( activity.mVideoData.videoType!=Video.Type.live_stream){
          val msg: CastSession? = castObjects.castContext.sessionManager.getCurrentCastSession()
          val cacheHelper = Application.instance.cacheHelper
          // The started flag lets onSessionStarted run once on the shared cache helper across
          // invocations.
          if(!cacheHelper.started) {
            cacheHelper.started = true
            cacheHelper.onSessionStarted(msg)
          }
          if (msg != null) {
            msg.sendMessage("urn:x-cast:com.welvibex.cast.media", "SEND_VIDEO_ATTRIBUTES")
          }
          else AnalyticsTracker.logMessage("Session is not available")
        }
        activity.playbackLocation = PlaybackTarget.REMOTE
      }else{
        if(activity.player == null )
          activity.initPlayer()
      }
    }else{
      val remoteMediaClient: RemoteMediaClient? = session.remoteMediaClient
      if(remoteMediaClient == null) AnalyticsTracker.logMessage( "Remote Media Client is not available")
      else {
        activity.castObjects= CastObjects(context!! , remoteMediaClient )
        val builder: MediaLoadRequestData.Builder = MediaLoadRequestData.Builder()
          .setMediaInfo(activity.remoteMediaInfo)
          .setAutoplay(true)

        // Live streams get no start time; other video resumes at startPosition.
        if( activity.mVideoData.videoType!=Video.Type.live_stream){
          builder.setCurrentTime(startPosition);
        }
        val  requestData = builder.build()

         // Registered before load so the callback sees status changes from this load.
         remoteMediaClient.registerCallback(CastStatusCallback(activity))

          remoteMediaClient.load(requestData);
        if( activity.mVideoData.videoType!=Video.Type.live_stream){
          // Runs only with a cached timestamp, used as duration: startPosition 30000 and cached
          // 120000 put the time bar at 30000 of 120000.
          activity.cachedTimestamp?.let {
            activity.binding.castPosition.text =
              EmbeddedSourceActivity.formatTime(startPosition )
            (activity.binding.castDuration as TextView).text =
              EmbeddedSourceActivity.formatTime(it )
            (activity.binding.castProgress as DefaultTimeBar).setPosition(startPosition )
            (activity.binding.castProgress as DefaultTimeBar).setDuration(it)
          }
        }
      }
    }
  }
}
