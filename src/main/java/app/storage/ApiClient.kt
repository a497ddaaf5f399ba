package app.storage

import app.util.ViewUtils
import com.welvibex.android.Application
import java.io.File

/**
 * The disk copy of the user's recommendations (RecommendationsManager.recommendationsCache), one
 * JSON file in its own cache directory; app.continuations.fetchCachedRecommendations and
 * storeRecommendations read and write it.
 */
class ApiClient {

    fun file(): File = File(cacheLocation(), "Recommendations.data")

    fun clear() {
        ViewUtils.deleteFile(file())
    }

    companion object {
        /**
         * The directory that holds the file; a forced refresh deletes it with its contents.
         */
        @JvmStatic
        fun cacheLocation(): File = File(Application.instance.cacheDir, "recommendations")
    }
}
