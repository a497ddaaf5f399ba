/*
 * Builds the app's object graph by hand. Each field holds a numbered factory wrapped in Dagger's
 * DoubleCheck, so the first get() builds the object and later calls return that same instance.
 * SimpleFactory makes objects with no dependencies. PairFactory, CompositeFactory and
 * WrappingFactory take other providers and build one object from what those providers return. A
 * provider field must be assigned before any factory that takes it is constructed, because the
 * factory keeps the reference it was given; reordering the assignments would hand over null and
 * fail on the first get().
 */
package app.factory;

import app.abtest.AppSettingsRepository;
import app.browse.history.BrowsePageRepository;
import app.browse.history.SourceBrowseManager;
import app.browse.history.UserHistoryRepository2;
import app.cache.async.MovieRepository;
import app.continuations.WatchlistRepository;
import app.data.apps.AppsRepository2;
import app.di.Context;
import app.search.SearchJobHolder;
import settings.abtest.DevicesRepository;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;

public final class ComponentGraph {
  public final Context context;
  public Provider browseRepository;
  public Provider browseNavigator;
  public Provider moviesBrowseProvider;
  public Provider<BrowsePageRepository> browseScreenProvider;
  public Provider showsBrowseNavigator;
  public Provider browseRoot;
  public Provider<BrowsePageRepository> browseViewModel;
  public Provider detailRepository;
  public Provider<SourceBrowseManager> detailViewModel;
  public Provider userHistoryLoaderField;
  public Provider playerRepository;
  public Provider<UserHistoryRepository2> playerViewModel;
  public Provider subtitleRepositoryField;
  public Provider subtitleSourceField;
  public Provider subtitleLoader;
  public Provider<WatchlistRepository> playbackController;
  public Provider searchSource;
  public Provider<SearchJobHolder> searchRepository;
  public Provider favoritesSource;
  public Provider favoritesRepository;
  public Provider accountSourceField;
  public Provider accountRepository;
  public Provider accountViewModel;
  public Provider<AppsRepository2> sessionController;
  public Provider<AppSettingsRepository> homeRepository;
  public Provider homeViewModel;
  public Provider settingsViewModel;
  public Provider<DevicesRepository> settingsRepository;
  public Provider<MovieRepository> profileViewModel;

  public ComponentGraph(Context context) {
    this.context = context;
    // SimpleFactory index 3 yields a ClipsHolder, built on the first get() and kept afterwards.
    this.browseRepository = DoubleCheck.provider(new SimpleFactory(context, 3));
    this.browseNavigator = DoubleCheck.provider(new SimpleFactory(context, 10));
    this.moviesBrowseProvider = DoubleCheck.provider(new SimpleFactory(context, 9));
    // Index 2 sends PairFactory to createLinkedPair. It joins the navigator (SimpleFactory 10, a
    // BrowseLoader) and the movies provider (SimpleFactory 9, a BrowseCache named MoviesBrowse)
    // into one BrowsePageRepository. Both inputs are the DoubleCheck fields above, so any other
    // user of them gets the same instances.
    this.browseScreenProvider = DoubleCheck.provider(new PairFactory(context, browseNavigator, moviesBrowseProvider, 2));
    this.showsBrowseNavigator = DoubleCheck.provider(new SimpleFactory(context, 17));
    this.browseRoot = DoubleCheck.provider(new SimpleFactory(context, 16));
    // Builds the same BrowsePageRepository shape from index 17 (BrowseFallbackLoader) and index 16
    // (a BrowseCache named ShowsBrowse).
    this.browseViewModel = DoubleCheck.provider(new PairFactory(context, showsBrowseNavigator, browseRoot, 4));
    this.detailRepository = DoubleCheck.provider(new SimpleFactory(context, 19));
    // The inline SourceBrowseCache factory is reachable only through this pair.
    this.detailViewModel = DoubleCheck.provider(new PairFactory(context, detailRepository, new SimpleFactory(context, 18), 5));
    this.userHistoryLoaderField = DoubleCheck.provider(new SimpleFactory(context, 23));
    this.playerRepository = DoubleCheck.provider(new SimpleFactory(context, 22));
    // Pairs UserHistoryLoader (23) with UserHistoryCache (22) to build a UserHistoryRepository2.
    this.playerViewModel = DoubleCheck.provider(new PairFactory(context, userHistoryLoaderField, playerRepository, 6));
    this.subtitleRepositoryField = DoubleCheck.provider(new SimpleFactory(context, 26));
    this.subtitleSourceField = DoubleCheck.provider(new SimpleFactory(context, 13));
    this.subtitleLoader = DoubleCheck.provider(new SimpleFactory(context, 25));
    // Order matches the casts: RecommendationsApi (26), ApiClient (13), WatchlistCache (25).
    this.playbackController = DoubleCheck.provider(new CompositeFactory(context, subtitleRepositoryField, subtitleSourceField, subtitleLoader, 1));
    this.searchSource = DoubleCheck.provider(new SimpleFactory(context, 14));
    // WrappingFactory 2 wraps the SearchSource from index 14 in a SearchJobHolder.
    this.searchRepository = DoubleCheck.provider(new WrappingFactory(context, searchSource, 2));
    this.favoritesSource = DoubleCheck.provider(new SimpleFactory(context, 8));
    // WrappingFactory 1 builds a FilteredContentPager around the ContentRemoteSource from index 8.
    this.favoritesRepository = DoubleCheck.provider(new WrappingFactory(context, favoritesSource, 1));
    this.accountSourceField = DoubleCheck.provider(new SimpleFactory(context, 7));
    this.accountRepository = DoubleCheck.provider(new SimpleFactory(context, 6));
    // PairFactory 1 builds a FilterHistoryRepository from the WatchlistListener (7) and
    // FilterHistoryFiles (6). The first result is cast to ContinuationSource, so wiring another
    // index here would throw ClassCastException on the first get().
    this.accountViewModel = DoubleCheck.provider(new PairFactory(context, accountSourceField, accountRepository, 1));
    // The three inline SimpleFactory instances are not wrapped in DoubleCheck. Each still runs
    // once, because the outer DoubleCheck caches the AppsRepository2 built from SourceRepository
    // (2), InstalledAppsFiles (0) and SourceImageCache (20).
    this.sessionController = DoubleCheck.provider(new CompositeFactory(context, new SimpleFactory(context, 2), new SimpleFactory(context, 0), new SimpleFactory(context, 20), 0));
    // WrappingFactory 0 builds an ABTestSettingsRepository over AppSettingsSource (1).
    this.homeRepository = DoubleCheck.provider(new WrappingFactory(context, new SimpleFactory(context, 1), 0));
    // Index 3 builds a SettingsRepository2 over RefreshTasks (15).
    this.homeViewModel = DoubleCheck.provider(new WrappingFactory(context, new SimpleFactory(context, 15), 3));
    // PairFactory 3 builds a MovieRepository2 from ContentRepository (12) and MovieFileCache (11).
    this.profileViewModel = DoubleCheck.provider(new PairFactory(context, new SimpleFactory(context, 12), new SimpleFactory(context, 11), 3));
    // Index 7 builds a UserRepository2 from UserRemoteSource (24) and UserCache (21).
    this.settingsViewModel = DoubleCheck.provider(new PairFactory(context, new SimpleFactory(context, 24), new SimpleFactory(context, 21), 7));
    // Index 0 builds a DevicesRepository from DevicesFetcher (5) and DevicesCache (4).
    this.settingsRepository = DoubleCheck.provider(new PairFactory(context, new SimpleFactory(context, 5), new SimpleFactory(context, 4), 0));
  }
}
