/*
 * Handles filter history for one named filter group. Saving entries and loading pages run as
 * coroutines in viewModelScope. clearMemoryCache and invalidateHistory block the calling thread
 * until their suspend calls return. The history source comes from the application's component
 * graph when the view model is built.
 */
package com.welvibex.android.viewmodel.filtering

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutine.FilterHistorySource
import app.factory.ComponentGraph
import app.filtering.coroutines.fetchFilterHistoryJob
import app.filtering.coroutines.loadFilterHistory
import app.filtering.coroutines.refreshFilterHistory
import app.filtering.coroutines.saveFilterHistoryJob
import com.welvibex.android.Application
import com.welvibex.android.model.filtering.FilterHistoryState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FilteringViewModel(val filterGroupName: String) : ViewModel() {

    val filterHistoryState: MutableLiveData<FilterHistoryState> by lazy { MutableLiveData<FilterHistoryState>() }
    lateinit var filterHistoryRepository: FilterHistorySource
    var endReached = false

    init {
        val config: ComponentGraph = Application.instance.httpConfig
        filterHistoryRepository = config.accountViewModel.get() as FilterHistorySource
    }

    fun addFilterHistory(params: Map<String, String>) {
        // No Job is returned, so the caller can neither wait for nor cancel the save. It is
        // cancelled only when the view model is cleared.
        viewModelScope.launch { saveFilterHistoryJob(params) }
    }

    fun clearMemoryCache() {
        runBlocking { loadFilterHistory() }
    }

    fun invalidateHistory() {
        runBlocking { refreshFilterHistory() }
    }

    /**
     * The returned Job lets callers join or cancel this page load.
     */
    fun loadFilteringHistoryPage(count: Int): Job {
        return viewModelScope.launch { fetchFilterHistoryJob(count) }
    }
}
