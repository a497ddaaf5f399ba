/*
 * Each method fetches one kind of browse content through the shared client at
 * Application.instance.api. It reads a start time in milliseconds, awaits one suspend API call,
 * hands the start time and the response to q_2.k, and then casts the body to that endpoint's
 * response type. The class holds no state, so its methods can be called in any order. The boolean
 * passed to q_2.k is true only for the four browse and search calls that fall back to an empty
 * list, and false for the lookups that throw.
 */
package app.continuation

import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.api.browse.EpisodesResponse
import com.welvibex.android.api.browse.MovieBrowsesResponse
import com.welvibex.android.api.browse.ShowBrowsesResponse
import com.welvibex.android.api.browse.TrendingResponse
import com.welvibex.android.api.clip.ClipsResponse
import com.welvibex.android.api.live.LiveStreamsResponse
import com.welvibex.android.api.movie.SimilarMoviesResponse
import com.welvibex.android.api.myfeed.ActivitiesResponse
import com.welvibex.android.model.browse.Episode
import com.welvibex.android.model.browse.LiveStreamBrowse
import com.welvibex.android.model.browse.MovieBrowse
import com.welvibex.android.model.browse.MovieShow
import com.welvibex.android.model.browse.ShowBrowse
import com.welvibex.android.model.clip.Clip
import com.welvibex.android.model.myfeed.Activity
import com.welvibex.android.model.show.SimilarShowsResponse

/**
 * Each fetch times one API call, logs it, then unwraps the typed payload from result.body(). Id
 * and single-URL lookups fail by throwing, while browse and search calls fall back to an empty
 * list.
 */
class ContentRemoteSource {
    suspend fun fetchActivities(id: String): ArrayList<Activity> {
        // The start time is read before the request, so the value handed to q_2.k comes before the
        // whole suspended call, including any network wait.
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getActivities(id)
        q_2.k(tic, result, false, null)
        // Throws NullPointerException if the body or activities is null, and ClassCastException
        // if the body is another response type. Callers must handle both.
        return (result.body()!! as ActivitiesResponse).activities!!.activities
    }

    /**
     * This is a URL lookup that follows the throwing rules of fetchActivities: a null body or a
     * null clips field throws instead of returning an empty list.
     */
    suspend fun fetchClips(url: String): ArrayList<Clip> {
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getClipsByUrl(url = url)
        q_2.k(tic, result, false, null)
        return (result.body()!! as ClipsResponse).clips!!.clip
    }

    suspend fun fetchEpisodes(id: String): ArrayList<Episode> {
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getEpisodes(id)
        q_2.k(tic, result, false, null)
        return (result.body()!! as EpisodesResponse).episodes!!.episode
    }

    /**
     * The return type is List rather than ArrayList, so callers get the live entries as a
     * read-only view through this signature.
     */
    suspend fun fetchLiveStreams(id: String): List<LiveStreamBrowse> {
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getLiveStreams(id)
        q_2.k(tic, result, false, null)
        return (result.body()!! as LiveStreamsResponse).liveStreams!!.live
    }

    /**
     * The page, max and filters values are forwarded unchanged with no range checks, so a negative
     * page or a zero max reaches the API as given.
     */
    suspend fun fetchMovieBrowses(
        page: Int,
        max: Int,
        filters: HashMap<String, String>
    ): ArrayList<MovieBrowse> {
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getAllMovies(page, max, filters)
        q_2.k(tic, result, true, null)
        // A null body or a missing list yields a new empty list. A non-null body of
        // another type still throws ClassCastException, because the nullable cast only admits
        // null.
        return (result.body() as MovieBrowsesResponse?)?.moviesBrowse?.movie ?: ArrayList()
    }

    /**
     * An empty result here can mean either no matches or a missing body, and callers cannot tell
     * these cases apart from the return value.
     */
    suspend fun fetchMovieSearch(url: String): ArrayList<MovieBrowse> {
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getMovieBrowsesByUrl(url = url)
        q_2.k(tic, result, true, null)
        return (result.body() as MovieBrowsesResponse?)?.moviesBrowse?.movie ?: ArrayList()
    }

    /**
     * This mirrors fetchMovieBrowses for shows, with the same unchecked paging arguments and the
     * same empty-list fallback.
     */
    suspend fun fetchShowBrowses(
        page: Int,
        max: Int,
        filters: HashMap<String, String>
    ): ArrayList<ShowBrowse> {
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getAllShows(page, max, filters)
        q_2.k(tic, result, true, null)
        return (result.body() as ShowBrowsesResponse?)?.showsBrowse?.show ?: ArrayList()
    }

    /**
     * This search falls back in the same way as fetchMovieSearch, so an empty list hides whether
     * the body was absent.
     */
    suspend fun fetchShowSearch(url: String): ArrayList<ShowBrowse> {
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getShowBrowses(url = url)
        q_2.k(tic, result, true, null)
        return (result.body() as ShowBrowsesResponse?)?.showsBrowse?.show ?: ArrayList()
    }

    /**
     * A null body or a null similarMovies field throws NullPointerException, unlike the browse
     * calls that use the same MovieBrowse element type.
     */
    suspend fun fetchSimilarMovies(id: String): ArrayList<MovieBrowse> {
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getSimilarMovies(id)
        q_2.k(tic, result, false, null)
        return (result.body()!! as SimilarMoviesResponse).similarMovies!!.similars
    }

    /**
     * This is keyed by URL rather than by id, and it still throws when the body or similarShows is
     * null.
     */
    suspend fun fetchSimilarShows(url: String): ArrayList<ShowBrowse> {
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getSimilarShowsByUrl(url = url)
        q_2.k(tic, result, false, null)
        return (result.body()!! as SimilarShowsResponse).similarShows!!.similars
    }

    /**
     * The list holds MovieShow entries, so a single result can mix movies and shows, and it throws
     * when the body or trending is null.
     */
    suspend fun fetchTrending(id: String): ArrayList<MovieShow> {
        val tic = System.currentTimeMillis()
        val result = Application.instance.api.getTrending(id)
        q_2.k(tic, result, false, null)
        return (result.body()!! as TrendingResponse).trending!!.trending
    }
}
