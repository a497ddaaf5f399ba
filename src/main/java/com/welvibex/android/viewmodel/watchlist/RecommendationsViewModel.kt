/*
 * Serves recommendation and search screens using a watchlist repository and a search holder taken
 * from httpConfig, with one LiveData each for recommendations and search results. Searching and
 * paging start coroutines in viewModelScope, while clear blocks until the repository has dropped
 * its recommendations.
 */
package com.welvibex.android.viewmodel.watchlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvibex.android.Application
import com.welvibex.android.model.search.SearchResultsState
import com.welvibex.android.model.user.RecommendationsState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.search.SearchJobHolder
import app.continuations.WatchlistRepository
import app.watchlist.LoadRecommendationsLauncher
import app.watchlist.RefreshWatchlistLauncher
import app.watchlist.SearchWithDelayLauncher

class RecommendationsViewModel : ViewModel() {
  /**
   * Both LiveData fields are created on first access.
   */
  val recommendations: MutableLiveData<RecommendationsState> by lazy { MutableLiveData<RecommendationsState>() }
  val searchState: MutableLiveData<SearchResultsState> by lazy { MutableLiveData<SearchResultsState>() }
  lateinit var watchlistRepository: WatchlistRepository
  lateinit var searchRepository: SearchJobHolder
  var endReached: Boolean = false

  /**
   * Needs Application.instance to be initialized before construction.
   */
  init {
    val httpConfig = Application.instance.httpConfig
    watchlistRepository = httpConfig.playbackController.get()
    searchRepository = httpConfig.searchRepository.get()
  }

  fun clear() {
    // runBlocking holds the calling thread until clearing finishes, so the recommendations are
    // gone when clear returns.
    runBlocking { watchlistRepository.clearRecommendations() }
  }

  /**
   * Returning the Job lets the caller cancel an earlier search before starting a new one.
   */
  fun getSearchResults(query: String, count: Int, delayMillis: Long): Job {
    return viewModelScope.launch {
      SearchWithDelayLauncher(query, delayMillis, count)
    }
  }

  fun loadRecommendationsPage(count: Int, reload: Boolean): Job {
    return viewModelScope.launch {
      LoadRecommendationsLauncher(reload, count)
    }
  }

  fun clearMemoryCaches() {
    viewModelScope.launch { RefreshWatchlistLauncher() }
  }
}
