/*
 * Implements ContentSource with three lookups by video id against the app-wide api. Each one
 * reports its response to q_2.k with a third argument that is true only for clips, then unwraps
 * the response body.
 */
package api.repository

import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.model.browse.Sections
import com.welvibex.android.model.clip.Clips
import com.welvibex.android.model.movie.Movie

/**
 * Fetches content from the api; every response is passed to q_2.k together
 * with the time at which its request started.
 */
class ContentRepository : ContentSource {

    override suspend fun fetchClip(videoId: Long): Clips {
        val start = System.currentTimeMillis()
        val result = Application.instance.api.getMovieClips(videoId)
        q_2.k(start, result, true, null)
        // A missing body throws, and only a null clips field falls back to an empty Clips.
        return result.body()!!.clips ?: Clips()
    }

    override suspend fun fetchMovie(videoId: Long): Movie {
        val start = System.currentTimeMillis()
        val result = Application.instance.api.getMovie(videoId, "US")
        q_2.k(start, result, false, null)
        return result.body()!!.movie!!
    }

    override suspend fun fetchSections(videoId: Long, name: String): Sections {
        val start = System.currentTimeMillis()
        // An empty name is sent as a null filter.
        val filter = if (name.isEmpty()) null else name
        val result = Application.instance.api.getRelatedMovies(videoId, filter)
        q_2.k(start, result, false, null)
        return result.body()!!.sections!!
    }
}
