package app.factory;

import app.di.Context;
import inject.Provider;
import inject.scope.Singletons;

/**
 * Wires the factories by index; field names need not match the built types, e.g. browseRepository
 * holds the index-3 ClipsHolder.
 */
public final class ComponentGraph {
  public final Context context;
  public Provider browseRepository;
  public Provider browseNavigator;
  public Provider moviesBrowseProvider;
  public Provider browseScreenProvider;
  public Provider showsBrowseNavigator;
  public Provider browseRoot;
  public Provider browseViewModel;
  public Provider detailRepository;
  public Provider detailViewModel;
  public Provider userHistoryLoaderField;
  public Provider playerRepository;
  public Provider playerViewModel;
  public Provider subtitleRepositoryField;
  public Provider subtitleSourceField;
  public Provider subtitleLoader;
  public Provider playbackController;
  public Provider searchSource;
  public Provider searchRepository;
  public Provider favoritesSource;
  public Provider favoritesRepository;
  public Provider accountSourceField;
  public Provider accountRepository;
  public Provider accountViewModel;
  public Provider sessionController;
  public Provider homeRepository;
  public Provider homeViewModel;
  public Provider settingsViewModel;
  public Provider settingsRepository;
  public Provider profileViewModel;

  public ComponentGraph(Context context) {
    this.context = context;
    // Fields passed on as providers must be assigned first; moving a line below its use passes
    // null.
    this.browseRepository = Singletons.singleton(new SimpleFactory(context, 3));
    this.browseNavigator = Singletons.singleton(new SimpleFactory(context, 10));
    this.moviesBrowseProvider = Singletons.singleton(new SimpleFactory(context, 9));
    // Index 2 pairs a MoviesBrowseRepository (10) with the "MoviesBrowse" cache (9).
    this.browseScreenProvider = Singletons.singleton(new PairFactory(context, browseNavigator, moviesBrowseProvider, 2));
    this.showsBrowseNavigator = Singletons.singleton(new SimpleFactory(context, 17));
    this.browseRoot = Singletons.singleton(new SimpleFactory(context, 16));
    // Indices 17 and 16 give the shows variants of the same pair.
    this.browseViewModel = Singletons.singleton(new PairFactory(context, showsBrowseNavigator, browseRoot, 4));
    this.detailRepository = Singletons.singleton(new SimpleFactory(context, 19));
    // The inline HeaderCache factory is reachable only through this pair.
    this.detailViewModel = Singletons.singleton(new PairFactory(context, detailRepository, new SimpleFactory(context, 18), 5));
    this.userHistoryLoaderField = Singletons.singleton(new SimpleFactory(context, 23));
    this.playerRepository = Singletons.singleton(new SimpleFactory(context, 22));
    this.playerViewModel = Singletons.singleton(new PairFactory(context, userHistoryLoaderField, playerRepository, 6));
    this.subtitleRepositoryField = Singletons.singleton(new SimpleFactory(context, 26));
    this.subtitleSourceField = Singletons.singleton(new SimpleFactory(context, 13));
    this.subtitleLoader = Singletons.singleton(new SimpleFactory(context, 25));
    // Order matches the casts: RecommendationsApi (26), ApiClient (13), ApiTokenProvider (25).
    this.playbackController = Singletons.singleton(new CompositeFactory(context, subtitleRepositoryField, subtitleSourceField, subtitleLoader, 1));
    this.searchSource = Singletons.singleton(new SimpleFactory(context, 14));
    this.searchRepository = Singletons.singleton(new WrappingFactory(context, searchSource, 2));
    this.favoritesSource = Singletons.singleton(new SimpleFactory(context, 8));
    this.favoritesRepository = Singletons.singleton(new WrappingFactory(context, favoritesSource, 1));
    this.accountSourceField = Singletons.singleton(new SimpleFactory(context, 7));
    this.accountRepository = Singletons.singleton(new SimpleFactory(context, 6));
    // Index 1 casts the WatchlistListener (7) to ContinuationSource; a mismatched index shows up
    // as ClassCastException from get().
    this.accountViewModel = Singletons.singleton(new PairFactory(context, accountSourceField, accountRepository, 1));
    // SourceRepository, InstalledAppsFiles and SourceImageCache, in AppsRepository's argument
    // order.
    this.sessionController = Singletons.singleton(new CompositeFactory(context, new SimpleFactory(context, 2), new SimpleFactory(context, 0), new SimpleFactory(context, 20), 0));
    this.homeRepository = Singletons.singleton(new WrappingFactory(context, new SimpleFactory(context, 1), 0));
    this.homeViewModel = Singletons.singleton(new WrappingFactory(context, new SimpleFactory(context, 15), 3));
    this.profileViewModel = Singletons.singleton(new PairFactory(context, new SimpleFactory(context, 12), new SimpleFactory(context, 11), 3));
    this.settingsViewModel = Singletons.singleton(new PairFactory(context, new SimpleFactory(context, 24), new SimpleFactory(context, 21), 7));
    // DevicesFetcher (5) must be a DevicesSource for index 0's cast.
    this.settingsRepository = Singletons.singleton(new PairFactory(context, new SimpleFactory(context, 5), new SimpleFactory(context, 4), 0));
  }
}
