/*
 * Turns JSON messages from the cast receiver into app events and analytics. Each message is parsed
 * into a CastMessage, and its event type decides what happens. Some types post a bus event for
 * screens to react to, and many also send an analytics event built from the placement, video type
 * and title. isValid gates that analytics on those fields being present. Messages that fail to
 * parse, and event types not handled here, are dropped; the parse failure is logged.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import app.ads2.AnalyticsTracker;
import app.events.AdClipCompleteEvent;
import app.events.AdCompleteEvent;
import app.events.AdSkippedEvent;
import app.events.AdStartedEvent;
import app.events.CastErrorEvent;
import app.events.CuePointsEvent;
import app.events.SkippableStateChangedEvent;
import app.events.VideoAttributesEvent;
import app.events.VideoEndedEvent;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.chromecast.AdPlacement;
import com.welvibex.android.model.chromecast.CastMessage;
import org.greenrobot.eventbus.EventBus;
import com.welvibex.android.view.source.CastMessageTypeReference;

public final class CastMessageHandler implements Cast.MessageReceivedCallback {
    public boolean active;

    /**
     * Checks fields in a fixed order and stops at the first gap: placement (only if asked), then
     * name, then type, then id (only if asked). Only that first missing field is logged. For
     * example, a message with no placement and no name logs only the placement line and returns
     * false when placement is required. With placement not required, it logs the name line
     * instead.
     */
    public static boolean isValid(CastMessage message, boolean placement, boolean videoId) {
        if (placement && message.getPlacement() == null) {
            AnalyticsTracker.logMessage("Placement is required but not available");
            return false;
        } else if (message.getVideoName() == null) {
            AnalyticsTracker.logMessage("Video name is required but not available");
            return false;
        } else if (message.getVideoType() == null) {
            AnalyticsTracker.logMessage("Video type is required but not available");
            return false;
        } else if (!videoId || message.getVideoId() != null) {
            return true;
        } else {
            AnalyticsTracker.logMessage("Video id is required but not available");
            return false;
        }
    }

    @Override
    public void onMessageReceived(@NonNull CastDevice device, @NonNull String namespace, @NonNull String message) {
        String videoName;
        // A new mapper is built for each message, with Jackson's Kotlin module registered.
        ObjectMapper objectMapper = ExtensionsKt.registerKotlinModule(ExtensionsKt.jacksonObjectMapper());
        // Unknown JSON properties are ignored, so extra fields from the receiver do not break
        // parsing here.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        CastMessage message2;
        try {
            // CastMessageTypeReference gives Jackson the target type for the read.
            message2 = objectMapper.readValue(message, new CastMessageTypeReference());
        } catch (Exception e) {
            AnalyticsTracker.logException(e);
            message2 = null;
        }
        if (message2 != null) {
            switch (message2.getEvent()) {
                // Errors post their bus event and send analytics without validation, so a missing
                // reason, type or title is concatenated as the text null.
                case ERROR:
                    EventBus.getDefault().post(new CastErrorEvent());
                    String action = message2.getEvent().getAction();
                    String reason = message2.getReason();
                    Video.Type videoType = message2.getVideoType();
                    videoName = message2.getVideoName();
                    // The label joins reason, type and title, for example "Message: timeout |
                    // Type: live_stream | Title: X".
                    AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, action, "Message: " + reason + " | Type: " + videoType + " | Title: " + videoName, 0);
                    return;
                // The bus event is posted before validation, so subscribers hear of the ended
                // video even when the analytics fields are missing.
                case VIDEO_ENDED:
                    EventBus.getDefault().post(new VideoEndedEvent());
                    if (isValid(message2, false, false)) {
                        String action2 = message2.getEvent().getAction();
                        Video.Type videoType2 = message2.getVideoType();
                        videoName = message2.getVideoName();
                        AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, action2, "Type: " + videoType2 + " | Title: " + videoName, 0);
                        return;
                    }
                    return;
                // Analytics only; no bus event is posted for this type.
                case ALL_ADS_COMPLETED:
                    if (isValid(message2, false, false)) {
                        String action3 = message2.getEvent().getAction();
                        Video.Type videoType3 = message2.getVideoType();
                        videoName = message2.getVideoName();
                        AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, action3, "Type: " + videoType3 + " | Title: " + videoName, 0);
                        return;
                    }
                    return;
                // Here the video id is required too. The bus event is posted only after validation
                // passes, because the event is built from the id, type and name.
                case VIDEO_ATTRIBUTES:
                    if (isValid(message2, false, true)) {
                        EventBus eventBus = EventBus.getDefault();
                        Long videoId = message2.getVideoId();
                        com.bumptech.glide.e_2.m(videoId);
                        Video.Type attributesType = message2.getVideoType();
                        com.bumptech.glide.e_2.m(attributesType);
                        String attributesName = message2.getVideoName();
                        com.bumptech.glide.e_2.m(attributesName);
                        eventBus.post(new VideoAttributesEvent(videoId.longValue(), attributesType, attributesName));
                        return;
                    }
                    return;
                // Cue points are checked on their own; isValid is not used, so name and type may
                // be absent.
                case CUE_POINTS:
                    if (message2.getCuePoints() == null) {
                        AnalyticsTracker.logMessage("Cue points are required but not available");
                        return;
                    } else {
                        EventBus.getDefault().post(new CuePointsEvent(message2.getCuePoints()));
                        return;
                    }
                // As with video end, the ad-start bus event is posted regardless of validation.
                // Placement is required only for the analytics that follows.
                case AD_STARTED:
                    EventBus.getDefault().post(new AdStartedEvent());
                    if (isValid(message2, true, false)) {
                        String action4 = message2.getEvent().getAction();
                        AdPlacement placement2 = message2.getPlacement();
                        com.bumptech.glide.e_2.m(placement2);
                        // isValid with placement required has already confirmed that the placement
                        // is not null here.
                        String placement3 = placement2.getPlacement();
                        Video.Type videoType4 = message2.getVideoType();
                        videoName = message2.getVideoName();
                        AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, action4, "Placement: " + placement3 + " | Type: " + videoType4 + " | Title: " + videoName, 0);
                        return;
                    }
                    return;
                // The quartile and midpoint types only send analytics, each with the same
                // placement, type and title text as ad start.
                case AD_FIRST_QUARTILE:
                    if (isValid(message2, true, false)) {
                        String action5 = message2.getEvent().getAction();
                        AdPlacement placement4 = message2.getPlacement();
                        com.bumptech.glide.e_2.m(placement4);
                        String placement5 = placement4.getPlacement();
                        Video.Type videoType5 = message2.getVideoType();
                        videoName = message2.getVideoName();
                        AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, action5, "Placement: " + placement5 + " | Type: " + videoType5 + " | Title: " + videoName, 0);
                        return;
                    }
                    return;
                case AD_MIDPOINT:
                    if (isValid(message2, true, false)) {
                        String action6 = message2.getEvent().getAction();
                        AdPlacement placement6 = message2.getPlacement();
                        com.bumptech.glide.e_2.m(placement6);
                        String placement7 = placement6.getPlacement();
                        Video.Type videoType6 = message2.getVideoType();
                        videoName = message2.getVideoName();
                        AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, action6, "Placement: " + placement7 + " | Type: " + videoType6 + " | Title: " + videoName, 0);
                        return;
                    }
                    return;
                case AD_THIRD_QUARTILE:
                    if (isValid(message2, true, false)) {
                        String action7 = message2.getEvent().getAction();
                        AdPlacement placement8 = message2.getPlacement();
                        com.bumptech.glide.e_2.m(placement8);
                        String placement9 = placement8.getPlacement();
                        Video.Type videoType7 = message2.getVideoType();
                        videoName = message2.getVideoName();
                        AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, action7, "Placement: " + placement9 + " | Type: " + videoType7 + " | Title: " + videoName, 0);
                        return;
                    }
                    return;
                // Ad completion, like ad start, posts its bus event first and then sends analytics
                // if validation passes.
                case AD_COMPLETE:
                    EventBus.getDefault().post(new AdCompleteEvent());
                    if (isValid(message2, true, false)) {
                        String action8 = message2.getEvent().getAction();
                        AdPlacement placement10 = message2.getPlacement();
                        com.bumptech.glide.e_2.m(placement10);
                        String placement11 = placement10.getPlacement();
                        Video.Type videoType8 = message2.getVideoType();
                        videoName = message2.getVideoName();
                        AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, action8, "Placement: " + placement11 + " | Type: " + videoType8 + " | Title: " + videoName, 0);
                        return;
                    }
                    return;
                // These two types read no message fields; they only post their bus event.
                case AD_CLIP_COMPLETE:
                    EventBus.getDefault().post(new AdClipCompleteEvent());
                    return;
                case SKIPPABLE_STATE_CHANGED:
                    EventBus.getDefault().post(new SkippableStateChangedEvent());
                    return;
                // Skipped ads follow the ad-start pattern: bus event first, then placement-checked
                // analytics.
                case AD_SKIPPED:
                    EventBus.getDefault().post(new AdSkippedEvent());
                    if (isValid(message2, true, false)) {
                        String action9 = message2.getEvent().getAction();
                        AdPlacement placement12 = message2.getPlacement();
                        com.bumptech.glide.e_2.m(placement12);
                        String placement13 = placement12.getPlacement();
                        Video.Type videoType9 = message2.getVideoType();
                        videoName = message2.getVideoName();
                        AnalyticsTracker.sendGaEvent("Video Player (Player Screen)", null, action9, "Placement: " + placement13 + " | Type: " + videoType9 + " | Title: " + videoName, 0);
                        return;
                    }
                    return;
                // Other event types are ignored.
                default:
                    return;
            }
        }
    }
}
