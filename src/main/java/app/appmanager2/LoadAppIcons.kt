/*
 * Fetches a logo for each remaining item from the iterator and stores it on the item itself.
 */
package app.appmanager2

import app.appmanager.SourceListItem
import com.welvibex.android.model.appmanager.AppsDataState
import com.welvibex.android.model.configuration.ABTestSettings
import com.welvibex.android.viewmodel.appmanager.AppManagerViewModel

class LoadAppIcons(
    private val workIterator: Iterator<SourceListItem>,
    private val viewModel: AppManagerViewModel,
    private val settings: ABTestSettings,
    private val appsState: AppsDataState
) {
    suspend fun run() {
        while (workIterator.hasNext()) {
            val id: SourceListItem = workIterator.next()
            try {
                id.logo = viewModel.appsRepository.loadSourceBitmap(
                    config = settings,
                    source = id.source
                )
                // The same state object is posted again after each fetched logo so observers
                // redraw with the updated item; a failing item is skipped and the loop goes on.
                viewModel.appsState.postValue(appsState)
            } catch (e: Exception) {
            }
        }
        return
    }
}
