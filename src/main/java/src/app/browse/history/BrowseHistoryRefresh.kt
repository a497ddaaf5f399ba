/*
 * Loads one page of browse sections through the repository's browse source, using the Browse held
 * in a shared reference at the time of the call.
 */
package app.browse.history

import com.welvibex.android.model.browse.Browse
import kotlin.jvm.internal.Ref

class BrowseHistoryRefresh(
    private val loader: BrowsePageRepository,
    private val browseRef: Ref.ObjectRef<Browse>,
    private val page: Int,
    private val forceRefresh: Boolean
) {

    suspend fun refresh(): Any? {
        return loader.browseSource.loadSectionsPage(
            browseRef.element ?: throw UninitializedPropertyAccessException("browseData"),
            page,
            forceRefresh
        )
    }

}
