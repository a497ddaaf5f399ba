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

class UserHistoryViewModel : ViewModel() {

    val userHistoryState: MutableLiveData<UserHistoryState> by lazy { MutableLiveData<UserHistoryState>() }
    val historyHideState: MutableLiveData<HistoryHideState> by lazy { MutableLiveData<HistoryHideState>() }

    lateinit var userHistoryRepository: UserHistoryRepository2

    init {
        userHistoryRepository = Application.instance.httpConfig.playerViewModel.get()
    }

    var endReached = false

    /**
     * Returns the Job. viewModelScope cancels it when the ViewModel is cleared.
     */
    fun loadHistoryPage(count: Int, params: Map<String, String>, reload: Boolean) = viewModelScope.launch {
        loadUserHistoryLauncher(reload, count, params)
    }

    fun hideHistoryItem(historyIdString: Long) {
        viewModelScope.launch {
            hideUserHistoryLauncher(historyIdString)
        }
    }

    /**
     * Blocks the calling thread until refreshUserHistory completes.
     */
    fun clear() {
        runBlocking {
            refreshUserHistory()
        }
    }
}
