/*
 * Wraps the single object from a delegate provider in a new object chosen by index: 0
 * ABTestSettingsRepository, 1 FilteredContentPager, 2 SearchJobHolder, 3 SettingsRepository2.
 */
package app.factory;

import app.abtest.ABTestSettingsRepository;
import app.continuation.ContentRemoteSource;
import app.coroutine.FilteredContentPager;
import app.coroutine3.RefreshTasks;
import app.di.Context;
import app.preferences.AppSettingsSource;
import app.search.SearchJobHolder;
import app.settings.SettingsRepository2;
import data.search.SearchSource;
import javax.inject.Provider;

public final class WrappingFactory implements Provider {
  public final int index;
  public final Provider delegate;
  public final Context context;

  public WrappingFactory(Context context, Provider delegate, int index) {
    this.index = index;
    this.context = context;
    this.delegate = delegate;
  }

  @Override
  public Object get() {
    // delegate.get() runs once per call, and its result is cast to the constructor's parameter
    // type, so the delegate must be wired to yield that type.
    Provider localDelegate = this.delegate;
    switch (index) {
      case 0:
        return new ABTestSettingsRepository(
            (AppSettingsSource) localDelegate.get());
      case 1:
        return new FilteredContentPager(
            (ContentRemoteSource) localDelegate.get());
      case 2:
        return new SearchJobHolder(
            (SearchSource) localDelegate.get());
      case 3:
      // Index 3 and any unknown index build SettingsRepository2.
      default: {
        return new SettingsRepository2(
            (RefreshTasks) localDelegate.get());
      }
    }
  }
}
