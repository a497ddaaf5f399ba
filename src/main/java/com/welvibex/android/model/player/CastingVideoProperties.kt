/*
 * Holds a video id together with its Video.Type as one value.
 */
package com.welvibex.android.model.player

import com.welvibex.android.model.browse.Video

data class CastingVideoProperties(val videoId: Long, val videoType: Video.Type)
