/*
 * Marks one position in a video and whether it was watched.
 */
package com.welvibex.android.model.chromecast

data class CuePoint(
    val position: Float,
    val isWatched: Boolean
)
