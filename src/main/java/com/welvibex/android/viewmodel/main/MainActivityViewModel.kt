/*
 * Holds five repositories taken from the application's httpConfig and a movie state LiveData, and
 * exposes actions that each start a coroutine in viewModelScope, so pending work is cancelled when
 * the ViewModel is cleared. Most actions hand the work to a launcher or starter, and several pass
 * this ViewModel so the launcher can reach its repositories and state. checkMovieDataCached is the
 * one synchronous method: it only reads caches and never loads anything. The init block must
 * finish before any action runs, because every action depends on the lateinit repositories.
 */
package com.welvibex.android.viewmodel.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.abtest.AppSettingsRepository
import app.data.apps.AppsRepository2
import com.welvibex.android.Application
import com.welvibex.android.data.storage.SourcesStorageHolder
import com.welvibex.android.model.movie.MovieDataState
import app.config.DataManager
import settings.abtest.DevicesRepository
import app.cache.SourceImageCache
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.cache3.MovieFileCache
import app.cache.async.MovieRepository
import app.cache.async.MovieRepository2
import app.main.loaders.FetchMovieLauncher
import app.main.loaders.LoadAbTestSettingsLauncher
import app.main.loaders.LoadAppsLauncher
import app.main.loaders.LoadMovieDataLauncher
import app.main.loaders.loadMovieWithOffsetStarter
import app.main.loaders.loadMovieWithReportingStarter
import app.main.loaders.loadSettingsAndAppsStarter
import app.main.loaders.loadSettingsAndDevicesStarter
import app.main.loaders.syncSettingsAndAppsStarter
import app.continuations.WatchlistRepository

class MainActivityViewModel : ViewModel() {
  lateinit var appsRepository: AppsRepository2
  lateinit var appSettingsRepository: AppSettingsRepository
  lateinit var watchlistRepository: WatchlistRepository
  lateinit var movieRepository: MovieRepository
  lateinit var devicesRepository: DevicesRepository

  /**
   * Created on first access, so observers and launchers that read it later share one instance.
   */
  val movieDataState: MutableLiveData<MovieDataState> by lazy { MutableLiveData<MovieDataState>() }

  /**
   * Runs at construction, so it needs Application.instance and its httpConfig to be ready before
   * the ViewModel is created.
   */
  init {
    val config = Application.instance.httpConfig
    appsRepository = config.sessionController.get()
    appSettingsRepository = config.homeRepository.get()
    watchlistRepository = config.playbackController.get()
    movieRepository = config.profileViewModel.get()
    devicesRepository = config.settingsRepository.get()
  }

  /**
   * Returns the Job so the caller can cancel or join the load, and run(this) gives the launcher
   * the coroutine's own scope.
   */
  fun getMovieData(movieId: Long, reload: Boolean, relatedRequired: Boolean, adHeight: Int?): Job {
    return viewModelScope.launch {
      LoadMovieDataLauncher(this@MainActivityViewModel, relatedRequired, movieId, reload, adHeight).run(this)
    }
  }

  // True when the movie with its related movies is cached and the logos of all its
  // sources and add-ons are cached for the current sources timestamp.
  fun checkMovieDataCached(movieId: Long): Boolean {
    // Without settings the sources version is unknown, so nothing can count as cached.
    val settings = DataManager.getInstance().abTestSettings
      ?: return false

    val sources = SourcesStorageHolder.INSTANCE.loadSources(settings.sourcesVerLong, true)
      ?: return false

    // The casts need these exact concrete types; any other implementation throws
    // ClassCastException.
    val movieData = ((movieRepository as MovieRepository2).movieDataCache as MovieFileCache)
      .get(movieId)
      ?: return false

    // A missing related list means not cached, but an empty list passes.
    if (movieData.relatedMovies == null)
      return false

    val repo = appsRepository as AppsRepository2
    // A movie with no sources skips both loops and counts as cached.
    for (source in movieData.movie.source) {
      // Each source must also be present in the stored sources list.
      val found = sources.source.find { it.id == source.id }
        ?: return false
      val entry = repo.imagesCache.logoCache.get(found.id)
      // A stale signature counts as missing, for example an entry signed 5 when the timestamp is
      // 6. A current entry is enough if it has a bitmap in memory or a logo file on disk.
      val logoLoaded = if (entry == null || entry.signature != sources.timestamp) {
        false
      } else {
        entry.bitmap != null ||
            SourceImageCache.logoFile(found).exists()
      }
      if (!logoLoaded)
        return false
    }

    for (source in movieData.movie.source) {
      // Sources without an add-on are skipped, and add-on ids are not looked up in the stored
      // sources list.
      val addOn = source.add_on ?: continue
      val id = addOn.id
      val entry = repo.imagesCache.logoAddonCache.get(id)
      val addonMissing = if (entry == null || entry.signature != sources.timestamp) {
        true
      } else {
        entry.bitmap == null &&
            !SourceImageCache.logoAddonFile(id).exists()
      }
      if (addonMissing)
        return false
    }

    return true
  }

  /**
   * This and the actions below return no Job, so callers cannot wait for or cancel them.
   */
  fun prefetchAppsIcons() {
    viewModelScope.launch { loadSettingsAndAppsStarter() }
  }

  fun prefetchAppsLogos() {
    viewModelScope.launch { LoadAbTestSettingsLauncher(this@MainActivityViewModel).run() }
  }

  fun invalidateInstalledApps() {
    viewModelScope.launch { LoadAppsLauncher(this@MainActivityViewModel).run() }
  }

  fun clearMoviesCache() {
    viewModelScope.launch { FetchMovieLauncher(this@MainActivityViewModel) }
  }

  fun prefetchInstalledApps() {
    viewModelScope.launch { syncSettingsAndAppsStarter() }
  }

  fun prefetchDevices() {
    viewModelScope.launch { loadSettingsAndDevicesStarter() }
  }

  fun removeMovieFromCache(movieId: Long) {
    viewModelScope.launch { loadMovieWithReportingStarter(movieId) }
  }

  fun updateMovieAdHeight(movieId: Long, adHeight: Int) {
    viewModelScope.launch { loadMovieWithOffsetStarter(movieId, adHeight) }
  }
}
