/*
 * Supplies ExoPlayer with an ads loader built by the shared Application instance from the
 * activity's Cast state listener and Cast player holder.
 */
package app.ads;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.welvibex.android.Application;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementation of the `AdsLoader.Provider` interface.
 */
public final class EmbeddedAdsLoaderProvider implements AdsLoader.Provider {
    public final EmbeddedSourceActivity activity;

    public EmbeddedAdsLoaderProvider(EmbeddedSourceActivity activity) {
        this.activity = activity;
    }
    @Nullable
    @Override
    public final AdsLoader getAdsLoader(@NotNull MediaItem.AdsConfiguration it) {
        EmbeddedSourceActivity activity = this.activity;
        Application application = Application.instance;
        // The ads configuration argument is not read, so every media item gets a loader built from
        // the same activity state.
        return application.buildAdsLoader(activity.castStateListener, activity.castPlayerHolder);
    }
}
