/*
 * Wraps the app's API calls for the user's own source settings and the full source catalog, plus
 * Glide downloads of source icons, source logos and add-on logos. Each API method records a start
 * time, awaits the API call, and passes that time, the response and the endpoint path to q_2.k.
 * The two fetch methods then cast the body and unwrap the inner object. All image helpers build a
 * URL and an optional message, then go through loadSourceImage, which suspends while Glide
 * downloads the file.
 */
package app.image

import app.callbacks.DeviceIdentifiers
import app.strings.StringHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.api.configuration.SourcesResponse
import com.welvibex.android.api.user.MySourcesResponse
import com.welvibex.android.model.browse.SourceAddOn
import com.welvibex.android.model.configuration.Source
import com.welvibex.android.model.configuration.Sources
import com.welvibex.android.model.user.MySources
import kotlinx.coroutines.suspendCancellableCoroutine

class SourceRepository {

    suspend fun updateSourceSettings(sources: String) {
        val before = System.currentTimeMillis()
        val response = Application.instance.api
            .editMySources(DeviceIdentifiers.getPlatform(), sources)
        q_2.k(before, response, true, "/app/user/sources/edit")
    }

    suspend fun fetchMySources(): MySources {
        val before = System.currentTimeMillis()
        val response = Application.instance.api
            .getMySources(DeviceIdentifiers.getPlatform())
        q_2.k(before, response, false, "/app/user/sources")
        // The `!!` throws NullPointerException on a missing body, and the cast throws
        // ClassCastException if the body is another type.
        val content = response.body()!!
        // A body without mySources also throws here, so callers never receive null.
        return (content as MySourcesResponse).mySources!!
    }

    suspend fun fetchSources(): Sources {
        val before = System.currentTimeMillis()
        val response = Application.instance.api
            .getSources(DeviceIdentifiers.getPlatform())
        q_2.k(before, response, false, "/app/sources")
        val content = response.body()!!
        return (content as SourcesResponse).sources!!
    }

    companion object {

        @JvmStatic
        suspend fun fetchSourceIcon(version: Long, source: Source): Any? {
            val url = source.getIconURL()
            // Only sources whose visibility is 1 get a message; any other value passes null on to
            // the listener.
            val text = if (source.getVisible() == 1) {
                "Missing source icon image for source " + source.getId() + ":" + source.getName()
            } else {
                null
            }
            return loadSourceImage(version, url, text)
        }

        @JvmStatic
        suspend fun loadSourceImage(version: Long, url: String, message: String?): Any? {
            // Glide mixes the signature into its cache key, so a new version loads the same URL
            // again instead of reusing the old cached file.
            val signature = ObjectKey(version)
            // The continuation is handed to FileDownloadTarget, and cancelling the caller cancels
            // this suspension.
            return suspendCancellableCoroutine<Any?> { continuation ->
                val listener = ImageRequestListener(message, 0)
                Glide.with(Application.instance)
                    .downloadOnly()
                    .load(url)
                    .apply(RequestOptions().signature(signature))
                    .listener(listener as RequestListener<File>)
                    .into(FileDownloadTarget(continuation))
            }
        }

        @JvmStatic
        suspend fun fetchSourceLogo(version: Long, source: Source): Any? {
            val url = source.getLogoURL()
            // Insert the size suffix before the file extension
            val after = url.lastIndexOf(".")
            val name = url.substring(after)
            val base = url.substring(0, after)
            val suffixIdx = "-180h"
            // For "img/abc.png", `after` is 7, `name` is ".png" and `base` is "img/abc", giving
            // "img/abc-180h.png".
            val suffix = StringHelper.concat(base, suffixIdx, name)
            val text = if (source.getVisible() == 1) {
                "Missing source logo image for source " + source.getId() + ":" + source.getName()
            } else {
                null
            }
            return loadSourceImage(version, suffix, text)
        }

        @JvmStatic
        suspend fun fetchAddOnLogo(version: Long, addOn: SourceAddOn): Any? {
            // Unlike the source helpers, this URL is built from DeviceIdentifiers.hashKey and the
            // add-on id, and the message is set whatever the add-on's visibility.
            val url = DeviceIdentifiers.hashKey + "/add-ons/" + addOn.getId() + "/logo-180h.png"
            val text = "Missing add-on image for add-on " + addOn.getId() + ":" + addOn.getName()
            return loadSourceImage(version, url, text)
        }
    }
}
