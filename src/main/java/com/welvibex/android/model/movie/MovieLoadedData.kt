/*
 * Bundles a loaded movie with related sections, test settings, sources, the user's apps and ad
 * height.
 */
package com.welvibex.android.model.movie

import android.graphics.Bitmap
import com.welvibex.android.model.browse.Sections
import com.welvibex.android.model.configuration.ABTestSettings
import com.welvibex.android.model.configuration.Sources
import com.welvibex.android.model.user.MySources
import java.util.HashMap

data class MovieLoadedData(
    val movie: Movie,
    val relatedMovies: Sections?,
    val abTestSettings: ABTestSettings,
    val sources: Sources,
    val myApps: MySources,
    var adHeight: Int?,
    val sourceLogoImages: HashMap<Long, Bitmap>,
    val sourceLogoAddonImages: HashMap<Long, Bitmap>
)
