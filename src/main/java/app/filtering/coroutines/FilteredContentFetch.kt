package app.filtering.coroutines

import app.coroutine.FilteredContentPager
import com.welvibex.android.model.filtering.FilteredContentState
import com.welvibex.android.viewmodel.filtering.FilteredContentViewModel
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

/**
 * Loads the first page of the view model's filtered list (on refresh or when nothing is loaded)
 * or the next page after it, and posts the state; a failure is posted with whatever data is kept.
 */
suspend fun FilteredContentViewModel.FilteredContentFetch(refresh: Boolean, page: Int) {
    try {
        val pager = filteredContentRepository as FilteredContentPager
        val currentState = filteredContentState.value
        val content = currentState?.data
        if (refresh || currentState == null || content == null || content.content.isEmpty()) {
            // A null result means a newer load replaced this one; it posts its own state.
            val loaded = pager.loadFilteredContent(filterGroupName, originalRequestUrl, refresh, filterGroupPurpose, page) ?: return
            endReached = loaded.content.isEmpty()
            filteredContentState.postValue(FilteredContentState(loaded, null))
        } else {
            // The page is appended to content in place; null means it was dropped.
            val newItems = pager.loadPage(content, page) ?: return
            if (newItems.isEmpty()) endReached = true
            currentState.error = null
            filteredContentState.postValue(currentState)
        }
    } catch (e: Throwable) {
        val existingState = filteredContentState.value
        if (e !is CancellationException && refresh) {
            filteredContentState.postValue(FilteredContentState(null, e))
        } else {
            filteredContentState.postValue(FilteredContentState(existingState?.data, e))
        }
    }
}

/**
 * Drops the loaded list: the pager's requests are cancelled and its kept content forgotten, and
 * the state is emptied (so this runs on the main thread).
 */
suspend fun FilteredContentViewModel.ClearFilteredContent() {
    val pager = filteredContentRepository as FilteredContentPager
    pager.scope.withLock {
        pager.mainJob?.cancel()
        pager.mainJob = null
        pager.pageJob?.cancel()
        pager.pageJob = null
        pager.currentContent = null
    }
    filteredContentState.value = null
}
