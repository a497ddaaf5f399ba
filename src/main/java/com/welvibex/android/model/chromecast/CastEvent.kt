/*
 * Lists the cast events, each paired with a readable action label.
 */
package com.welvibex.android.model.chromecast

enum class CastEvent(val action: String) {
    AD_STARTED("Ad Started"),
    AD_FIRST_QUARTILE("Ad to First Quartile"),
    AD_MIDPOINT("Ad to Midpoint"),
    AD_THIRD_QUARTILE("Ad to Third Quartile"),
    SKIPPABLE_STATE_CHANGED("Ad Skippable"),
    AD_CLIP_COMPLETE("Ad Clip Completed"),
    AD_COMPLETE("Ad Completed"),
    AD_SKIPPED("Ad Skipped"),
    ALL_ADS_COMPLETED("All Ads Completed"),
    VIDEO_ENDED("Video Ended"),
    CUE_POINTS("Cue Points"),
    VIDEO_ATTRIBUTES("Video Attributes"),
    ERROR("Error")
}
