/*
 * Runs FilteredContentFetch in a child coroutine; coroutineScope makes the caller wait until that
 * fetch finishes.
 */
package app.filtering.coroutines

import com.welvibex.android.viewmodel.filtering.FilteredContentViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun FilteredContentViewModel.filteredContentTask(refresh: Boolean = false, page: Int) = coroutineScope {
    launch {
        FilteredContentFetch(refresh, page)
    }
}
