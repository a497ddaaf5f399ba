/*
 * Creates objects that need no dependencies, one class per index from 0 to 26. get() returns a
 * fresh instance on every call; ComponentGraph's DoubleCheck wrapper is what turns each into one
 * shared instance. Indices 9 and 16 go through a helper that makes a named BrowseCache, and
 * indices 10 and 17 go through one that makes a browse loader.
 */
package app.factory;

import api.repository.ContentRepository;
import app.api.RecommendationsApi;
import app.browse2.BrowseListLoader;
import app.browse2.BrowseRepository;
import app.browse2.BrowseFallbackLoader;
import app.browse2.BrowseLoader;
import app.browse2.UserHistoryLoader;
import app.cache.InstalledAppsFiles;
import app.cache.SourceImageCache;
import app.cache2.BrowseCache;
import app.cache2.SourceBrowseCache;
import app.cache2.UserHistoryCache;
import app.cache3.MovieFileCache;
import app.clips.ClipsHolder;
import app.continuation.ContentRemoteSource;
import app.continuation.WatchlistListener;
import app.coroutine2.DevicesFetcher;
import app.coroutine3.RefreshTasks;
import app.devices.DevicesCache;
import app.di.Context;
import app.filtering.FilterHistoryFiles;
import app.image.SourceRepository;
import app.preferences.AppSettingsSource;
import app.user.remote.UserRemoteSource;
import app.user.UserCache;
import app.storage.ApiClient;
import app.storage.WatchlistCache;
import data.search.SearchSource;
import javax.inject.Provider;

public final class SimpleFactory implements Provider {
  public final int index;
  public final Context context;

  public SimpleFactory(Context context, int index) {
    this.index = index;
    this.context = context;
  }

  /**
   * Reached from get() for 9 and 16. Index 9 names the cache MoviesBrowse, while 16 or any other
   * index names it ShowsBrowse, so only 9 differs.
   */
  public BrowseCache createBrowseScreen() {
    switch (index) {
      case 9:
        return new BrowseCache("MoviesBrowse");
      case 16:
      default:
        return new BrowseCache("ShowsBrowse");
    }
  }

  /**
   * Reached for 10 and 17. Index 10 yields BrowseLoader and every other index
   * BrowseFallbackLoader; both are returned as BrowseRepository so that PairFactory can cast
   * either one.
   */
  public BrowseRepository createSecondaryOption() {
    switch (index) {
      case 10:
        return new BrowseLoader();
      case 17:
      default:
        return new BrowseFallbackLoader();
    }
  }

  @Override
  public Object get() {
    // The return type is Object and callers cast it. Moving an index to another class would make
    // the consuming factory throw ClassCastException.
    switch (index) {
      case 0:
        return new InstalledAppsFiles();
      case 1:
        return new AppSettingsSource();
      case 2:
        return new SourceRepository();
      case 3:
        return new ClipsHolder();
      case 4:
        return new DevicesCache();
      case 5:
        return new DevicesFetcher();
      case 6:
        return new FilterHistoryFiles();
      case 7:
        return new WatchlistListener();
      case 8:
        return new ContentRemoteSource();
      case 9:
        return createBrowseScreen();
      case 10:
        return createSecondaryOption();
      case 11:
        return new MovieFileCache();
      case 12:
        return new ContentRepository();
      case 13:
        return new ApiClient();
      case 14:
        return new SearchSource();
      case 15:
        return new RefreshTasks();
      case 16:
        return createBrowseScreen();
      case 17:
        return createSecondaryOption();
      case 18:
        return new SourceBrowseCache();
      case 19:
        return new BrowseListLoader();
      case 20:
        return new SourceImageCache();
      case 21:
        return new UserCache();
      case 22:
        return new UserHistoryCache();
      case 23:
        return new UserHistoryLoader();
      case 24:
        return new UserRemoteSource();
      case 25:
        return new WatchlistCache();
      // Index 26 and any unlisted index, negative or above 26, produce RecommendationsApi.
      case 26:
      default:
        return new RecommendationsApi();
    }
  }
}
