/*
 * Builds one of two objects from three injected providers, chosen by index: 0 gives
 * AppsRepository2, and any other value gives RecommendationsManager.
 */
package app.factory;

import app.api.RecommendationsApi;
import app.cache.InstalledAppsFiles;
import app.cache.SourceImageCache;
import app.continuations.RecommendationsManager;
import app.data.apps.AppsRepository2;
import app.di.Context;
import app.image.SourceRepository;
import app.storage.ApiClient;
import app.storage.WatchlistCache;
import javax.inject.Provider;

public final class CompositeFactory implements Provider {
  public final int index;
  public final Provider primary;
  public final Provider secondary;
  public final Provider tertiary;
  public final Context context;

  public CompositeFactory(Context context, Provider primary, Provider secondary, Provider tertiary, int index) {
    this.index = index;
    this.context = context;
    this.primary = primary;
    this.secondary = secondary;
    this.tertiary = tertiary;
  }

  @Override
  public Object get() {
    Provider localTertiary = this.tertiary;
    Provider localSecondary = this.secondary;
    Provider localPrimary = this.primary;
    // Each call resolves primary, secondary and tertiary in that order and returns a new object.
    // The wired providers must yield the cast types, or the call throws ClassCastException.
    switch (index) {
      case 0:
        return new AppsRepository2(
            (SourceRepository) localPrimary.get(),
            (InstalledAppsFiles) localSecondary.get(),
            (SourceImageCache) localTertiary.get());
      // Index 1, as wired in ComponentGraph, lands here, as does any negative or larger index.
      default:
        return new RecommendationsManager(
            (RecommendationsApi) localPrimary.get(),
            (ApiClient) localSecondary.get(),
            (WatchlistCache) localTertiary.get());
    }
  }
}
