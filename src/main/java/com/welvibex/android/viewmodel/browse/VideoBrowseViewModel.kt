/*
 * A view model for one filterGroupName that publishes a Browse, per-page timestamps and per-page
 * paging errors held in SparseArrays keyed by int, plus a general error. It takes two
 * BrowsePageRepository instances from httpConfig. currentSectionIndex has no storage of its own:
 * it reads and writes the version of one repository, chosen by the same check on filterGroupName.
 * Page and full loads run as launchers in viewModelScope.
 */
package com.welvibex.android.viewmodel.browse

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.c_2
import com.welvibex.android.Application
import com.welvibex.android.model.browse.Browse
import kotlinx.coroutines.launch
import app.browse.history.BrowsePageRepository
import app.browse.source.LoadVideoBrowseLauncher
import app.browse.source.LoadVideoBrowsePage

class VideoBrowseViewModel(
    @JvmField val filterGroupName: String,
) : ViewModel() {

    val browseData: MutableLiveData<Browse> by lazy { MutableLiveData<Browse>() }

    /**
     * The LiveData below wraps this same SparseArray instance, so mutating it changes what
     * observers read but does not notify them until the LiveData is set or posted again.
     */
    @JvmField
    val _pagesTimestamps = SparseArray<Long>()
    val pagesTimestamps: MutableLiveData<SparseArray<Long>> by lazy { MutableLiveData(_pagesTimestamps) }

    /**
     * This shares one SparseArray instance with its LiveData, like the timestamps above.
     */
    @JvmField
    val _paginationErrors = SparseArray<Throwable>()
    val paginationErrors: MutableLiveData<SparseArray<Throwable>> by lazy {
        MutableLiveData(_paginationErrors)
    }

    val error: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }

    /**
     * The getter and setter apply the same check, so a value written is read back from the same
     * repository while filterGroupName, which is fixed, stays the same.
     */
    var currentSectionIndex: Int
        set(value) {
            if (c_2.p(filterGroupName)) {
                (movieBrowseRepository as BrowsePageRepository).version = value
            } else {
                (showBrowseRepository as BrowsePageRepository).version = value
            }
        }
        get() =
            if (c_2.p(filterGroupName)) {
                (movieBrowseRepository as BrowsePageRepository).version
            } else {
                (showBrowseRepository as BrowsePageRepository).version
            }

    lateinit var movieBrowseRepository: BrowsePageRepository
    lateinit var showBrowseRepository: BrowsePageRepository

    init {
        Application.instance.httpConfig.run {
            movieBrowseRepository = browseScreenProvider.get()
            showBrowseRepository = browseViewModel.get()
        }
    }

    /**
     * page, index and isRawInput are forwarded unchanged; the launched job is not returned.
     */
    fun loadPage(page: Int, index: Int, isRawInput: Boolean) {
        viewModelScope.launch {
            LoadVideoBrowsePage(this@VideoBrowseViewModel, page, index, isRawInput).invokeSuspend()
        }
    }

    fun loadBrowseData() {
        viewModelScope.launch {
            LoadVideoBrowseLauncher(this@VideoBrowseViewModel).invokeSuspend()
        }
    }
}
