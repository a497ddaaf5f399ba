/*
 * Loads the clips of one movie through the MovieRepository taken from the app's httpConfig and
 * publishes the result on clipsDataState.
 */
package com.welvibex.android.viewmodel.movie

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvibex.android.Application
import com.welvibex.android.model.movie.ClipsDataState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.cache.async.MovieRepository

class MovieViewModel : ViewModel() {
  lateinit var movieRepository: MovieRepository

  init {
    movieRepository = Application.instance.httpConfig.profileViewModel.get() as MovieRepository
  }

  val clipsDataState: MutableLiveData<ClipsDataState> by lazy { MutableLiveData<ClipsDataState>() }

  fun getClips(movieId: Long): Job {
    // postValue can be called from any thread. When calls come quickly, only the latest value may
    // reach observers.
    return viewModelScope.launch { clipsDataState.postValue(movieRepository.getClips(movieId)) }
  }
}
