/*
 * Reports each ad error raised by the IMA SDK to AnalyticsTracker.sendGaEvent, tagged with the
 * video type and title fixed when the listener is built.
 */
package app.ads;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.welvibex.android.model.browse.Video;

import app.ads2.AnalyticsTracker;

import app.strings.StringHelper;

public final class AdErrorLogger implements AdErrorEvent.AdErrorListener {
    /**
     * Combined with screenName into the event category on every error report.
     */
    public final int categoryId = 56;
    public final String screenName = "Player Screen";

    public final Video.Type videoType;

    public final String videoTitle;

    public AdErrorLogger(Video.Type type, String title) {
        com.bumptech.glide.j_2.d(56, "category");
        com.bumptech.glide.e_2.p(type, "videoType");
        com.bumptech.glide.e_2.p(title, "videoTitle");
        this.videoType = type;
        this.videoTitle = title;
    }

    @Override // com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener
    public final void onAdError(AdErrorEvent adErrorEvent) {
        com.bumptech.glide.e_2.p(adErrorEvent, "adErrorEvent");
        AdError error = adErrorEvent.getError();
        com.bumptech.glide.e_2.o(error, "adErrorEvent.error");
        // The action names the error code by its enum name inside "Error (...)", and the label
        // joins the SDK message with the video type and title; the second and last arguments are
        // always null and 0.
        AnalyticsTracker.sendGaEvent(StringHelper.appendTwoAndBuild(StringHelper.joinToBuilder(com.google.firebase.concurrent.q_2.g(this.categoryId), " ("), this.screenName, ")"), null, StringHelper.joinThree("Error (", error.getErrorCode().name(), ")"), StringHelper.joinThreeToBuilder("Message: ", error.getMessage(), " | Type: ").append(this.videoType).append(" | Title: ").append(this.videoTitle).toString(), 0);
    }
}
