/*
 * Follows the same flow as BrowseFallbackLoader but for movie sections. loadSections fetches them
 * with arguments 0 and 20 and gives them a one-hour lifetime. loadSectionsPage loads one section's
 * cells through BrowseSectionListener.
 */
package app.browse2

import com.welvibex.android.Application
import com.welvibex.android.api.browse.BrowseResponse
import com.welvibex.android.model.browse.Browse
import kotlin.coroutines.suspendCoroutine

class BrowseLoader : BrowseRepository {

    override suspend fun loadSections(): Browse {
        val result = Application.instance.api.getMovieSections(0, 20)
        kotlin.jvm.internal.k_2.f(result, false, null, null)
        val browse = (result.body() as BrowseResponse).browse
        browse.timestamp = System.currentTimeMillis()
        browse.expirationTime = browse.timestamp + 1000L * 60L * 60L
        return browse
    }

    override suspend fun loadSectionsPage(browse: Browse, position: Int, reload: Boolean): ArrayList<*> {
        val section = browse.section[position]
        // suspendCoroutine keeps the caller suspended until the listener resumes the continuation,
        // so the method returns whatever list the listener delivers.
        return suspendCoroutine<ArrayList<*>> { continuation ->
            section.section_response.loadCells(section.request, BrowseSectionListener(browse, reload, continuation), reload)
        }
    }
}
