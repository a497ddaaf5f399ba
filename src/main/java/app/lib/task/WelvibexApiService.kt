package app.lib.task

import app.lib.call.ApiCall
import com.welvibex.android.api.EmptyResponse
import com.welvibex.android.api.EmptyResponseCB
import com.welvibex.android.api.HashMapResponse
import com.welvibex.android.api.StringResponse
import com.welvibex.android.api.browse.UserAttributesResponse
import com.welvibex.android.api.clip.ClipsResponseCB
import com.welvibex.android.api.configuration.ABTestSettingsResponseCB
import com.welvibex.android.api.purchase.PurchaseResponse
import com.welvibex.android.api.user.LoginResponseCB
import com.welvibex.android.api.user.LogoutResponse
import com.welvibex.android.api.user.PosterHistoryResponse
import network.ApiService
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The service behind Application.instance.api. Its endpoints are those of ApiService; the
 * declarations here are the names the app's callers use for some of them, each on the same path
 * as the ApiService declaration named in its comment.
 */
interface WelvibexApiService : ApiService {

    /** refreshFriendsCall, sent after a Facebook login. */
    @POST("user/updatefriends")
    fun login(): ApiCall<LoginResponseCB>

    /** getUserStatus */
    @POST("user/status")
    fun getUserInfo(): ApiCall<LoginResponseCB>

    /** getUserStatus */
    @POST("user/status")
    fun getLoginCall(): ApiCall<LoginResponseCB>

    /** editUserAttributesCall */
    @POST("user/attributes/edit")
    fun updateUser(@QueryMap params: Map<String, String>): ApiCall<EmptyResponseCB>

    /** purchase */
    @POST("user/purchase")
    fun registerPurchase(@QueryMap params: Map<String, String?>): ApiCall<PurchaseResponse>

    /** favoriteMovie */
    @POST("movies/favorite/{movieId}")
    fun postFavorite(@Path("movieId") movieId: Long): ApiCall<StringResponse>

    /** removeMovieFavorite */
    @POST("movies/unfavorite/{movieId}")
    fun deleteFavorite(@Path("movieId") movieId: Long): ApiCall<StringResponse>

    /** watchMovie */
    @POST("movies/watch/{movieId}")
    fun postWatchlist(@Path("movieId") movieId: Long): ApiCall<StringResponse>

    /** unwatchMovie */
    @POST("movies/unwatch/{movieId}")
    fun deleteWatchlist(@Path("movieId") movieId: Long): ApiCall<StringResponse>

    /** getMovieUserAttributes */
    @POST("movies/user_attributes/{movieId}")
    fun getUserAttributes(@Path("movieId") movieId: Long): ApiCall<UserAttributesResponse>

    /** linkMovieToSource */
    @POST("movies/linked_to/{movieId}")
    fun sendVideoSourceClick(@Path("movieId") movieId: Long, @Query("source") sourceId: Long): ApiCall<StringResponse>

    /** favoriteShow */
    @POST("shows/favorite/{showId}")
    fun addFavorite(@Path("showId") showId: Long): ApiCall<StringResponse>

    /** unfavoriteShow */
    @POST("shows/unfavorite/{showId}")
    fun removeFavorite(@Path("showId") showId: Long): ApiCall<StringResponse>

    /** watchShow */
    @POST("shows/watch/{showId}")
    fun markShowWatched(@Path("showId") showId: Long): ApiCall<StringResponse>

    /** unwatchShow */
    @POST("shows/unwatch/{showId}")
    fun unmarkShowWatched(@Path("showId") showId: Long): ApiCall<StringResponse>

    /** watchSeason */
    @POST("shows/watch/season/{showId}/{season}")
    fun markSeasonWatched(@Path("showId") showId: Long, @Path("season") season: Int): ApiCall<StringResponse>

    /** unwatchSeason */
    @POST("shows/unwatch/season/{showId}/{season}")
    fun unmarkSeasonWatched(@Path("showId") showId: Long, @Path("season") season: Int): ApiCall<StringResponse>

    /** getShowUserAttributes */
    @POST("shows/user_attributes/{showId}")
    fun getShowAttributes(@Path("showId") showId: Long): ApiCall<UserAttributesResponse>

    /** unwatchEpisode */
    @POST("episodes/unwatch/{episodeId}")
    fun unmarkEpisodeWatched(@Path("episodeId") episodeId: Long): ApiCall<StringResponse>

    /** linkEpisodeToSource */
    @POST("episodes/linked_to/{episodeId}")
    fun sendEpisodeSourceClick(@Path("episodeId") episodeId: Long, @Query("source") sourceId: Long): ApiCall<StringResponse>

    /** getEpisodeUserAttributes */
    @POST("shows/episode_user_attributes/{episodeId}")
    fun getEpisodeAttributes(@Path("episodeId") episodeId: Long): ApiCall<UserAttributesResponse>

    /** getCompletedShowHistory */
    @POST("user/history/0/0?type=show&action=watched&completed=true")
    fun getWatchHistory(): ApiCall<PosterHistoryResponse>

    /** getAppSettingsPage */
    @POST("app/settings")
    fun getAbTestSettings(): ApiCall<ABTestSettingsResponseCB>

    /** getPushSettings */
    @POST("app/user/pushsettings")
    fun getUserSettings(): ApiCall<HashMapResponse>

    /** editPushSettings */
    @POST("app/user/pushsettings/edit")
    fun updateUserSettings(@QueryMap params: Map<String, String>): ApiCall<LogoutResponse>

    /** logout, as an ApiCall for the settings screen's sign-out */
    @POST("user/logout")
    override fun logout(): ApiCall<LogoutResponse>

    /** getEmailSettings, as an ApiCall for the e-mail settings screen */
    @POST("app/user/emailsettings")
    override fun getEmailSettings(): ApiCall<HashMapResponse>

    /** editEmailSettings, as an ApiCall for an e-mail setting change */
    @POST("app/user/emailsettings/edit")
    override fun editEmailSettings(@QueryMap params: Map<String, String>): ApiCall<LogoutResponse>

    /** getSearchSettings (from the host root, as there) */
    @POST("/app/user/searchsettings")
    fun createHistoryCall(): ApiCall<HashMapResponse>

    /** editUserSources */
    @POST("app/user/sources/edit/{deviceName}/{mySources}")
    suspend fun editMySources(
        @Path("deviceName", encoded = false) deviceName: String,
        @Path("mySources", encoded = false) mySources: String
    ): Response<EmptyResponse>

    /** getAllClips */
    @POST("clips/all/{start}/{limit}")
    fun getFilteredClips(
        @Path("start") start: Int,
        @Path("limit") limit: Int,
        @QueryMap params: Map<String, String>
    ): ApiCall<ClipsResponseCB>

    /** getClipsPage */
    @GET
    fun getClips(@Url url: String): ApiCall<ClipsResponseCB>
}
