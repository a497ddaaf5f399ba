/*
 * Holds the state, page source and end flag for one filter group's content, and starts the
 * coroutines that load a page or clear the content. The page source comes from the application's
 * component graph when the view model is built.
 */
package com.welvibex.android.viewmodel.filtering

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutine.PageSource
import app.factory.ComponentGraph
import app.filter2.GroupKey
import app.filtering.coroutines.ClearFilteredContent
import app.filtering.coroutines.filteredContentTask
import com.welvibex.android.Application
import com.welvibex.android.model.filtering.FilteredContentState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FilteredContentViewModel(
    val filterGroupName: String,
    val filterGroupPurpose: GroupKey?,
    val originalRequestUrl: String?
) : ViewModel() {
    val filteredContentState: MutableLiveData<FilteredContentState> by lazy { MutableLiveData<FilteredContentState>() }
    lateinit var filteredContentRepository: PageSource
    var endReached = false

    init {
        val config: ComponentGraph = Application.instance.httpConfig
        filteredContentRepository = config.favoritesRepository.get() as PageSource
    }

    fun clear() {
        // runBlocking holds the calling thread until the clearing finishes, so a caller on the
        // main thread waits for it.
        runBlocking { ClearFilteredContent() }
    }

    /**
     * The returned Job lets the caller join or cancel the load, and viewModelScope cancels it when
     * the view model is cleared.
     */
    fun loadFilteredContentPage(count: Int, reload: Boolean): Job {
        return viewModelScope.launch { filteredContentTask(reload, count) }

    }
}
