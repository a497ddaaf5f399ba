// Stand-in for ExoPlayer's IMA extension (com.google.android.exoplayer:extension-ima), which the
// registry does not serve. No ad server is reached: the loader reports an ad playback state with no
// ad groups, so the media source plays the content alone. It keeps the listeners, the player, the
// content types and the ads requests it is handed.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImaAdsLoader implements AdsLoader {

    /** Builds an {@link ImaAdsLoader}, keeping the listeners it is given. */
    public static final class Builder {
        private final Context context;
        @Nullable private AdEvent.AdEventListener adEventListener;
        @Nullable private AdErrorEvent.AdErrorListener adErrorListener;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            this.adErrorListener = adErrorListener;
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(context, adEventListener, adErrorListener);
        }
    }

    public final Context context;
    @Nullable public final AdEvent.AdEventListener adEventListener;
    @Nullable public final AdErrorEvent.AdErrorListener adErrorListener;
    /** The ads request of each media source that is started, keyed by its ads id. */
    public final Map<Object, DataSpec> adTagDataSpecs = new HashMap<>();
    /** The sources currently started, with the listener each one handed in. */
    public final Map<AdsMediaSource, EventListener> activeSources = new HashMap<>();
    public final List<Integer> supportedContentTypes = new ArrayList<>();
    /** Ad group and ad index of each ad reported prepared, and each preparation error. */
    public final List<int[]> preparedAds = new ArrayList<>();
    public final List<IOException> prepareErrors = new ArrayList<>();
    @Nullable public Player player;
    public boolean released;

    private ImaAdsLoader(Context context, @Nullable AdEvent.AdEventListener adEventListener,
            @Nullable AdErrorEvent.AdErrorListener adErrorListener) {
        this.context = context;
        this.adEventListener = adEventListener;
        this.adErrorListener = adErrorListener;
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        released = true;
        player = null;
        activeSources.clear();
        adTagDataSpecs.clear();
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
        supportedContentTypes.clear();
        for (int contentType : contentTypes) {
            supportedContentTypes.add(contentType);
        }
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
            AdViewProvider adViewProvider, EventListener eventListener) {
        adTagDataSpecs.put(adsId, adTagDataSpec);
        activeSources.put(adsMediaSource, eventListener);
        // No ad groups: the content plays from start to end without ad breaks.
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        activeSources.remove(adsMediaSource);
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
        preparedAds.add(new int[] {adGroupIndex, adIndexInAdGroup});
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
            IOException exception) {
        prepareErrors.add(exception);
    }
}
