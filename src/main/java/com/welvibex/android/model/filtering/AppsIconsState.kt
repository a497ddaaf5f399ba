/*
 * Pairs app icon bitmaps keyed by Long with an error and progress flag.
 */
package com.welvibex.android.model.filtering

import android.graphics.Bitmap

import java.util.HashMap

data class AppsIconsState(
    val appsIcons: HashMap<Long, Bitmap>?,
    var error: Throwable?,
    val progress: Boolean
)
