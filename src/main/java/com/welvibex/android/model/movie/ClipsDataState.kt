/*
 * Holds loaded clips or a failure; the error stays reassignable.
 */
package com.welvibex.android.model.movie

import com.welvibex.android.model.clip.Clips

data class ClipsDataState(
    val clips: Clips?,
    var error: Throwable?
)
