/*
 * Builds an object with two dependencies from two injected providers, picking the class by index.
 * get() resolves first and then second, since Java evaluates constructor arguments left to right.
 * It casts each result to the type the chosen constructor takes and returns a new object on every
 * call. Reuse comes only from the DoubleCheck wrapper in ComponentGraph.
 */
package app.factory;

import api.repository.ContentSource;
import app.browse.history.BrowsePageRepository;
import app.browse.history.SourceBrowseManager;
import app.browse.history.UserHistoryRepository2;
import app.browse2.BrowseListSource;
import app.browse2.BrowseRepository;
import app.browse2.UserHistorySource;
import app.cache.async.MovieRepository2;
import app.cache2.BrowseCache;
import app.cache2.SourceBrowseCache;
import app.cache2.UserHistoryCache;
import app.cache3.MovieDataCache;
import app.continuation.ContinuationSource;
import app.coroutine.FilterHistoryRepository;
import app.coroutine2.DevicesSource;
import app.devices.DevicesCache;
import app.di.Context;
import app.filtering.FilterHistoryFiles;
import app.user.UserCache;
import app.user.UserRepository2;
import app.user.remote.UserRemoteSource;
import javax.inject.Provider;
import settings.abtest.DevicesRepository;

public final class PairFactory implements Provider {
  public final int index;
  public final Provider first;
  public final Context context;
  public final Provider second;

  public PairFactory(Context context, Provider first, Provider second, int index) {
    this.index = index;
    this.context = context;
    this.first = first;
    this.second = second;
  }

  /**
   * Serves indices 2 and 4, and both branches build BrowsePageRepository the same way. Only the
   * providers' contents (a loader plus a named BrowseCache) tell the two graph entries apart.
   */
  public BrowsePageRepository createLinkedPair() {
    Provider localSecond = this.second;
    Provider localFirst = this.first;
    switch (index) {
      case 4:
        return new BrowsePageRepository(
            (BrowseRepository) localFirst.get(),
            (BrowseCache) localSecond.get());
      case 2:
      default:
        return new BrowsePageRepository(
            (BrowseRepository) localFirst.get(),
            (BrowseCache) localSecond.get());
    }
  }

  @Override
  public Object get() {
    Provider localSecond = this.second;
    Provider localFirst = this.first;
    // Index 7 and any unknown index build UserRepository2.
    switch (index) {
      // A provider that yields the wrong type makes the cast throw ClassCastException here, on
      // first use rather than when the graph is wired.
      case 0:
        return new DevicesRepository(
            (DevicesSource) localFirst.get(),
            (DevicesCache) localSecond.get());
      case 1:
        return new FilterHistoryRepository(
            (ContinuationSource) localFirst.get(),
            (FilterHistoryFiles) localSecond.get());
      case 2:
        // Indices 2 and 4 both return createLinkedPair's BrowsePageRepository, so its construction
        // lives in one place.
        return createLinkedPair();
      case 3:
        return new MovieRepository2(
            (ContentSource) localFirst.get(),
            (MovieDataCache) localSecond.get());
      case 4:
        return createLinkedPair();
      case 5:
        return new SourceBrowseManager(
            (BrowseListSource) localFirst.get(),
            (SourceBrowseCache) localSecond.get());
      // ComponentGraph feeds UserHistoryLoader in here as the UserHistorySource.
      case 6:
        return new UserHistoryRepository2(
            (UserHistorySource) localFirst.get(),
            (UserHistoryCache) localSecond.get());
      case 7:
      default:
        return new UserRepository2(
            (UserRemoteSource) localFirst.get(),
            (UserCache) localSecond.get());
    }
  }
}
