/*
 * Loads the show sections of the browse screen and fetches the cells of one section on demand.
 * loadSections gives the result a one-hour lifetime, and loadSectionsPage wraps the callback-based
 * loadCells in a suspending call through ExpiringBrowseListener.
 */
package app.browse2

import com.welvibex.android.Application
import com.welvibex.android.api.browse.BrowseResponse
import com.welvibex.android.model.browse.Browse
import kotlin.coroutines.suspendCoroutine

class BrowseFallbackLoader : BrowseRepository {

    override suspend fun loadSections(): Browse {
        val result = Application.instance.api.getShowSections(0, 20)
        kotlin.jvm.internal.k_2.f(result, false, null, null)
        val browse = (result.body() as BrowseResponse).browse
        browse.timestamp = System.currentTimeMillis()
        // 1000 × 60 × 60 = 3,600,000 ms, so the data expires one hour after timestamp.
        browse.expirationTime = browse.timestamp + 1000L * 60L * 60L
        return browse
    }

    override suspend fun loadSectionsPage(browse: Browse, position: Int, reload: Boolean): ArrayList<*> {
        val section = browse.section[position]
        return suspendCoroutine<ArrayList<*>> { continuation ->
            section.section_response.loadCells(section.request, ExpiringBrowseListener(browse, reload, continuation), reload)
        }
    }
}
