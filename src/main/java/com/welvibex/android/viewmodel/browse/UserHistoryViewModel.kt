/*
 * A view model that publishes pages of user history and the result of hiding an entry, using a
 * repository taken from httpConfig at construction. Loading and hiding run as launchers in
 * viewModelScope. clear runs synchronously with runBlocking. endReached is a plain field shared
 * with whatever holds this view model.
 */
package com.welvibex.android.viewmodel.browse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvibex.android.Application
import com.welvibex.android.model.user.HistoryHideState
import com.welvibex.android.model.user.UserHistoryState
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.browse.history.UserHistoryRepository2
import app.browse.source.HideUserHistoryLauncher
import app.browse.source.LoadUserHistoryLauncher
import app.browse.source.RefreshUserHistory

class UserHistoryViewModel : ViewModel() {

    val userHistoryState: MutableLiveData<UserHistoryState> by lazy { MutableLiveData<UserHistoryState>() }
    val historyHideState: MutableLiveData<HistoryHideState> by lazy { MutableLiveData<HistoryHideState>() }

    lateinit var userHistoryRepository: UserHistoryRepository2

    init {
        userHistoryRepository = Application.instance.httpConfig.playerViewModel.get()
    }

    /**
     * A plain field, so setting it notifies no observer.
     */
    var endReached = false

    /**
     * count and params are forwarded unchanged, and the returned Job allows cancelling or
     * awaiting.
     */
    fun loadHistoryPage(count: Int, params: Map<String, String>, reload: Boolean) = viewModelScope.launch {
        LoadUserHistoryLauncher(reload, this@UserHistoryViewModel, count, params).invokeSuspend()
    }

    /**
     * Unlike loadHistoryPage, this returns nothing, so callers cannot await or cancel the hide.
     */
    fun hideHistoryItem(historyIdString: Long) {
        viewModelScope.launch {
            HideUserHistoryLauncher(this@UserHistoryViewModel, historyIdString).invokeSuspend()
        }
    }

    /**
     * This blocks the calling thread until the launcher's suspend work completes.
     */
    fun clear() {
        runBlocking {
            RefreshUserHistory(this@UserHistoryViewModel).invokeSuspend()
        }
    }
}
