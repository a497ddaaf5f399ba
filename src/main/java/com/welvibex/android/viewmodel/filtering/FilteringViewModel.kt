package com.welvibex.android.viewmodel.filtering

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutine.FilterHistorySource
import app.factory.ComponentGraph
import app.filtering.coroutines.FetchFilterHistoryJob
import app.filtering.coroutines.LoadFilterHistory
import app.filtering.coroutines.RefreshFilterHistory
import app.filtering.coroutines.SaveFilterHistoryJob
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
        viewModelScope.launch(block = SaveFilterHistoryJob(this@FilteringViewModel, params, null))
    }

    fun clearMemoryCache() {
        runBlocking(block = LoadFilterHistory(this@FilteringViewModel, null))
    }

    fun invalidateHistory() {
        runBlocking(block = RefreshFilterHistory(this@FilteringViewModel, null))
    }

    fun loadFilteringHistoryPage(count: Int): Job {
        return viewModelScope.launch(block = FetchFilterHistoryJob(this@FilteringViewModel, count, null))
    }
}
