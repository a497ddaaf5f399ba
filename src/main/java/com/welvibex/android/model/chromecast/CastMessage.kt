/*
 * Bundles one cast event with optional video, ad and cue point details; only the event is
 * required.
 */
package com.welvibex.android.model.chromecast

import com.welvibex.android.model.browse.Video

data class CastMessage(
    val event: CastEvent,
    val videoId: Long?,
    val videoType: Video.Type?,
    val videoName: String?,
    val placement: AdPlacement?,
    val reason: String?,
    val cuePoints: List<CuePoint>?
)
