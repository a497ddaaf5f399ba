package api.repository

import com.welvibex.android.model.browse.Sections
import com.welvibex.android.model.clip.Clips
import com.welvibex.android.model.movie.Movie

/**
 * Where MovieRepository2 fetches movies, their clips and their related sections from
 * (ContentRepository, over the API).
 */
interface ContentSource {
    suspend fun fetchClip(videoId: Long): Clips

    suspend fun fetchMovie(movieId: Long): Movie

    suspend fun fetchSections(videoId: Long, name: String): Sections
}
