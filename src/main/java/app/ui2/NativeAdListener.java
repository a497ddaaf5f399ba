/*
 * Handles the callbacks of one native Facebook ad shown in a list fragment's ad container. When
 * the ad it was built for loads and the fragment is still active, it fills the prebuilt ad view
 * with icon, title, body and call-to-action, registers those views for interaction, shows the
 * container and logs a load event. Impressions go to AnalyticsTracker and clicks to the fragment's
 * tracker. On an error the container is emptied and the fragment is asked to load the ad held in
 * the ad field at the same position.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads2.AnalyticsTracker;

import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.welvibex.android.model.ads.Ad;
import com.welvibex.androidapp.R;

import java.util.Arrays;

public final class NativeAdListener implements com.facebook.ads.NativeAdListener {
  public final BaseAdFragment fragment;
  public final Ad ad;
  public final RelativeLayout container;
  public final int position;
  public final NativeAd nativeAd;
  public final View adView;
  public final Ad adItem;

  public NativeAdListener(
      BaseAdFragment fragment, Ad ad, RelativeLayout container, int position,
      NativeAd nativeAd, View adView, Ad adItem) {
    this.fragment = fragment;
    this.ad = ad;
    this.container = container;
    this.position = position;
    this.nativeAd = nativeAd;
    this.adView = adView;
    this.adItem = adItem;
  }

  @Override
  public void onAdClicked(com.facebook.ads.Ad ad) {
    BaseAdFragment.trackAdClick(fragment, adItem);
  }

  @Override
  public void onAdLoaded(com.facebook.ads.Ad ad) {
    // Ignores a null ad and any ad other than the one this listener was created with.
    if (ad == null || ad != nativeAd) {
      return;
    }
    if (!fragment.isAttachedAndActive()) {
      return;
    }
    // Unregister last nativeAd
    nativeAd.unregisterView();

    View adView = this.adView;
    ImageView nativeAdIcon = adView.findViewById(R.id.fb_nativeAdIcon);
    // Set the icon view width to the width of the actual image
    RelativeLayout.LayoutParams iconLay = (RelativeLayout.LayoutParams) nativeAdIcon.getLayoutParams();
    iconLay.width = nativeAd.getAdIcon().getWidth();
    nativeAdIcon.setLayoutParams(iconLay);

    TextView nativeAdTitle = adView.findViewById(R.id.fb_nativeAdTitle);
    TextView nativeAdBody = adView.findViewById(R.id.fb_nativeAdBody);
    Button nativeAdCallToAction = adView.findViewById(R.id.fb_nativeAdCallToAction);
    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
    RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) nativeAdCallToAction.getLayoutParams();
    // The call-to-action button is sized to its text and made visible only once an ad has loaded.
    lay.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    nativeAdCallToAction.setLayoutParams(lay);
    nativeAdCallToAction.setVisibility(View.VISIBLE);

    // Set the label and body text
    nativeAdTitle.setText(nativeAd.getAdvertiserName());
    nativeAdBody.setText(nativeAd.getAdBodyText());

    // Register the button, title and body as clickable views; the SDK shows the icon and media.
    MediaView nativeAdMedia = adView.findViewById(R.id.fb_nativeAdMedia);
    nativeAd.registerViewForInteraction(
        adView, nativeAdMedia, nativeAdIcon, Arrays.asList(nativeAdCallToAction, nativeAdTitle, nativeAdBody));

    container.setVisibility(View.VISIBLE);
    // The event label is the app-side ad item's name, not the SDK ad's.
    AnalyticsTracker.sendGaEvent("Ads", null, adItem.getName(), "Ad Loaded", 0);
  }

  @Override
  public void onLoggingImpression(com.facebook.ads.Ad ad) {
    AnalyticsTracker.sendGaEvent("Ads", null, adItem.getName(), "Ad Impression", 0);
  }

  /**
   * The media is shown by the MediaView registered in onAdLoaded once it is there.
   */
  @Override
  public void onMediaDownloaded(com.facebook.ads.Ad ad) {
  }

  @Override
  public void onError(com.facebook.ads.Ad ad, AdError error) {
    if (!fragment.isAttachedAndActive()) {
      return;
    }
    // When the ad field is null, the error leaves the container untouched.
    if (this.ad != null) {
      container.removeAllViews();
      fragment.loadAd(this.ad, position, null);
    }
  }
}
