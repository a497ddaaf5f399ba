/*
 * Turns IMA ad playback events into analytics events. It works out where the ad sits in the video
 * and picks a readable action for eight tracked event types. It sends both, with the video type
 * and title given at construction, through AnalyticsTracker.sendGaEvent. Other event types are
 * ignored.
 */
package app.ads;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.welvibex.android.model.browse.Video;

import app.ads2.AnalyticsTracker;

import app.strings.StringHelper;

public final class AdEventLogger implements AdEvent.AdEventListener {
    public final int categoryId = 56;
    public final String screenName = "Player Screen";

    public final Video.Type videoType;

    public final String videoTitle;

    public AdEventLogger(Video.Type type, String title) {
        com.bumptech.glide.j_2.d(56, "category");
        com.bumptech.glide.e_2.p(type, "videoType");
        com.bumptech.glide.e_2.p(title, "videoTitle");
        this.videoType = type;
        this.videoTitle = title;
    }

    @Override // com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener
    public final void onAdEvent(AdEvent adEvent) {
        String action;
        com.bumptech.glide.e_2.p(adEvent, "adEvent");
        Ad ad = adEvent.getAd();
        // Events that carry no Ad are dropped entirely, because the placement below needs the ad's
        // pod info.
        if (ad != null) {
            AdEvent.AdEventType type = adEvent.getType();
            com.bumptech.glide.e_2.o(type, "adEvent.type");
            double timeOffset = ad.getAdPodInfo().getTimeOffset();
            // Placement comes from the pod time offset: 0.0 gives preroll, exactly -1.0 gives
            // postroll, and any other offset such as 30.0 gives midroll; isPostroll starts true
            // and is cleared unless the offset is -1.
            boolean isPostroll = true;
            boolean isPreroll = timeOffset == 0.0d;
            if (timeOffset != -1.0d) {
                isPostroll = false;
            }
            String placement = isPreroll ? "preroll" : isPostroll ? "postroll" : "midroll";
            // The lookup goes through AdEventTypeSwitchMap, so a type with no mapped slot reads 0
            // and lands in default.
            switch (AdEventTypeSwitchMap.$SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType[type.ordinal()]) {
                case 1:
                    action = "Ad Started";
                    break;
                case 2:
                    action = "Ad to First Quartile";
                    break;
                case 3:
                    action = "Ad to Midpoint";
                    break;
                case 4:
                    action = "Ad to Third Quartile";
                    break;
                case 5:
                    action = "Ad Completed";
                    break;
                case 6:
                    action = "Ad Skipped";
                    break;
                case 7:
                    action = "Ad Clicked";
                    break;
                case 8:
                    action = "All Ads Completed";
                    break;
                default:
                    action = null;
                    break;
            }
            // A null action means an untracked event type, so nothing is sent.
            if (action == null) {
                return;
            }
            // The category is built the same way as in AdErrorLogger, from categoryId and
            // screenName.
            String category = StringHelper.appendTwoAndBuild(StringHelper.joinToBuilder(com.google.firebase.concurrent.q_2.g(this.categoryId), " ("), this.screenName, ")");
            StringBuilder details = StringHelper.joinThreeToBuilder("Placement: ", placement, " | Type: ");
            details.append(this.videoType);
            details.append(" | Title: ");
            details.append(this.videoTitle);
            AnalyticsTracker.sendGaEvent(category, null, action, details.toString(), 0);
        }
    }
}
