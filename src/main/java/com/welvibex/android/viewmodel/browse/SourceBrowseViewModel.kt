/*
 * A view model bound to one sourceId that publishes movie and show lists, a timestamp and errors
 * for the whole load and for each list's paging. Its SourceBrowseManager comes from httpConfig at
 * construction. Loads run in viewModelScope through job and launcher objects that receive this
 * view model. The clear methods run their jobs with runBlocking. The has and end-reached flags are
 * plain mutable fields, reachable by anything holding this view model.
 */
package com.welvibex.android.viewmodel.browse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvibex.android.Application
import com.welvibex.android.model.browse.MovieBrowse
import com.welvibex.android.model.browse.ShowBrowse
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.browse.history.SourceBrowseManager
import app.browse.source.LoadMoreMoviesLauncher
import app.browse.source.LoadMoviesJob
import app.browse.source.LoadShowsJob
import app.browse.source.LoadSourceShowsLauncher
import app.browse.source.ReloadBrowseJob

class SourceBrowseViewModel(
    @JvmField val sourceId: Long,
) : ViewModel() {

    val timestamp: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    val movies: MutableLiveData<ArrayList<MovieBrowse>> by lazy { MutableLiveData<ArrayList<MovieBrowse>>() }
    val shows: MutableLiveData<ArrayList<ShowBrowse>> by lazy { MutableLiveData<ArrayList<ShowBrowse>>() }
    val error: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }
    /**
     * Paging errors are kept apart from error, so a failed next page can be reported without
     * replacing the whole-load error.
     */
    val moviesPaginationError: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }
    val showsPaginationError: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }

    lateinit var sourceBrowseRepository: SourceBrowseManager

    /**
     * These start as null, which is distinct from false; they are plain fields, so changes are not
     * observable.
     */
    var hasMovies: Boolean? = null
    var hasShows: Boolean? = null
    var moviesEndReached = false
    var showsEndReached = false

    init {
        Application.instance.httpConfig.detailViewModel.get().let {
            sourceBrowseRepository = it
        }
    }

    fun loadBrowseData() {
        viewModelScope.launch {
            ReloadBrowseJob(this@SourceBrowseViewModel).run()
        }
    }

    /**
     * The reload flag is forwarded unchanged, and the returned Job lets the caller cancel or await
     * the load.
     */
    fun loadMoviesPage(reload: Boolean) = viewModelScope.launch {
            LoadMoreMoviesLauncher(this@SourceBrowseViewModel, reload).run()
    }

    fun loadShowsPage(reload: Boolean) = viewModelScope.launch {
            LoadSourceShowsLauncher(this@SourceBrowseViewModel, reload).invokeSuspend()
    }

    /**
     * runBlocking blocks the calling thread until the job finishes, so the clear is complete when
     * this returns; on the main thread the UI waits too.
     */
    fun clearMovies() {
        runBlocking {
            LoadMoviesJob(this@SourceBrowseViewModel).run()
        }
    }

    fun clearShows() {
        runBlocking {
            LoadShowsJob(this@SourceBrowseViewModel).run()
        }
    }
}
