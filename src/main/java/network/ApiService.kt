/*
 * Declares the Retrofit endpoints the app uses for its backend: accounts, favorites and watch
 * history, movie, show and episode details, browsing, search, clips, ads, settings, device tokens
 * and purchases. Retrofit builds the implementation from these annotations. No method has a
 * request body, so every argument travels in the URL path or query string. Each POST has a fixed
 * route, and each GET takes a caller-built @Url. Two calling styles coexist: suspend functions
 * returning retrofit2 Response, and plain functions returning the app's Call type. Several routes
 * are declared once in each style with different response models, so a route change has to be made
 * in every declaration.
 */
package network

import com.welvibex.android.api.EmptyResponse
import com.welvibex.android.api.EmptyResponseCB
import com.welvibex.android.api.HashMapResponse
import com.welvibex.android.api.StringResponse
import com.welvibex.android.api.ads.AdsResponse
import com.welvibex.android.api.browse.BrowseResponse
import com.welvibex.android.api.browse.EpisodesResponse
import com.welvibex.android.api.browse.EpisodesResponseCB
import com.welvibex.android.api.browse.MovieBrowsesResponse
import com.welvibex.android.api.browse.MovieBrowsesResponseCB
import com.welvibex.android.api.browse.SectionsResponse
import com.welvibex.android.api.browse.SectionsResponseCB
import com.welvibex.android.api.browse.ShowBrowsesResponse
import com.welvibex.android.api.browse.ShowBrowsesResponseCB
import com.welvibex.android.api.browse.SimilarsResponse
import com.welvibex.android.api.browse.TopPicksResponse
import com.welvibex.android.api.browse.TrendingResponse
import com.welvibex.android.api.browse.TrendingsResponseCB
import com.welvibex.android.api.browse.UserAttributesResponse
import com.welvibex.android.api.clip.ClipsResponse
import com.welvibex.android.api.clip.ClipsResponseCB
import com.welvibex.android.api.configuration.ABTestResponse
import com.welvibex.android.api.configuration.ABTestSettingsResponseCB
import com.welvibex.android.api.configuration.AppSettingsResponse
import com.welvibex.android.api.configuration.DevicesResponse
import com.welvibex.android.api.configuration.GenresResponse
import com.welvibex.android.api.configuration.ImageSizesResponse
import com.welvibex.android.api.configuration.NetworksResponse
import com.welvibex.android.api.configuration.SourcesResponse
import com.welvibex.android.api.configuration.SourcesResponseCB
import com.welvibex.android.api.filtering.FilterHistoryResponse
import com.welvibex.android.api.live.LiveStreamsResponse
import com.welvibex.android.api.movie.MovieResponse
import com.welvibex.android.api.movie.SimilarMoviesResponse
import com.welvibex.android.api.movie.SimilarMoviesResponseCB
import com.welvibex.android.api.myfeed.ActivitiesResponse
import com.welvibex.android.api.myfeed.ActivitiesResponseCB
import com.welvibex.android.api.purchase.PurchaseResponse
import com.welvibex.android.api.search.HistoryResponse
import com.welvibex.android.api.search.SearchResponse
import com.welvibex.android.api.search.SearchResponseCB
import com.welvibex.android.api.show.EpisodeResponse
import com.welvibex.android.api.show.ShowResponse
import com.welvibex.android.api.show.ShowSeasonsResponse
import com.welvibex.android.api.user.FavoritesCollectionResponseCB
import com.welvibex.android.api.user.HistoryNextEpisodesResponse
import com.welvibex.android.api.user.LinkedAccountsResponse
import com.welvibex.android.api.user.LinkedAccountsResponseCB
import com.welvibex.android.api.user.LoginResponse
import com.welvibex.android.api.user.LoginResponseCB
import com.welvibex.android.api.user.LogoutResponse
import com.welvibex.android.api.user.MySourcesResponse
import com.welvibex.android.api.user.MySourcesResponseCB
import com.welvibex.android.api.user.PosterHistoryResponse
import com.welvibex.android.api.user.RecommendationsResponse
import com.welvibex.android.api.user.UpdateFavoritesResponse
import com.welvibex.android.api.user.UpdateFavoritesResponseCB
import com.welvibex.android.api.user.UserHistoryResponse
import com.welvibex.android.api.user.WatchlistResponse
import com.welvibex.android.model.show.SimilarShowsResponse
import com.welvibex.android.model.show.SimilarShowsResponseCB
import app.lib.call.ApiCall as Call // the app's Retrofit call, whose callbacks run on the main thread
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {

    /**
     * Retrofit percent-encodes email and password into the query string, so an '&' in a password
     * is sent as %26 and cannot split off a new parameter. Being suspend with a Response result, a
     * non-2xx reply comes back as an unsuccessful Response rather than an exception. Only
     * transport or body-conversion failures throw.
     */
    @POST("user/login")
    suspend fun login(
        @Query("user_email", encoded = false) email: String,
        @Query("user_password", encoded = false) password: String,
        @Query("crypt") encrypted: Int
    ): Response<LoginResponse>

    @POST("user/status")
    fun getUserStatus(): Call<LoginResponseCB>


    @POST("user/fblogin")
    fun loginWithFacebook(
        @Query("uid", encoded = false) facebookUserId: String?,
        @Query("access_token", encoded = false) accessToken: String
    ): Call<LoginResponseCB>


    @POST("user/signup")
    suspend fun signUp(
        @Query("user_email", encoded = false) email: String,
        @Query("user_password", encoded = false) password: String
    ): Response<EmptyResponse>


    /**
     * Same route as updateFavoritesCall below; the two differ only in calling style and response
     * model, so a path change belongs in both.
     */
    @POST("user/updatefavorites")
    suspend fun updateFavorites(): Response<UpdateFavoritesResponse>

    @POST("user/updatefavorites")
    fun updateFavoritesCall(): Call<UpdateFavoritesResponseCB>

    /**
     * Same route as refreshFriendsCall, which reads the reply as LoginResponseCB instead.
     */
    @POST("user/updatefriends")
    suspend fun refreshFriends(): Response<LoginResponse>

    @POST("user/updatefriends")
    fun refreshFriendsCall(): Call<LoginResponseCB>


    /**
     * The fixed basis=favorites query is part of the annotation. Retrofit rejects {} placeholders
     * after the '?', which is why from and count must be path segments. Example: from=20, count=10
     * requests user/recommendations/20/10?basis=favorites.
     */
    @POST("user/recommendations/{from}/{count}?basis=favorites")
    suspend fun getRecommendations(
        @Path("from") from: Int,
        @Path("count") count: Int
    ): Response<RecommendationsResponse>

    /**
     * Shares the route user/favorite/0/0 with getFavoritesCollection; the trailing segments are
     * fixed at 0, so no caller value reaches them.
     */
    @POST("user/favorite/0/0")
    suspend fun getWatchlist(): Response<WatchlistResponse>

    @POST("user/favorite/0/0")
    fun getFavoritesCollection(): Call<FavoritesCollectionResponseCB>


    /**
     * Each entry in params becomes one URL-encoded query parameter appended after the path, and an
     * empty map adds nothing.
     */
    @POST("user/history/{from}/{count}")
    suspend fun getUserHistory(
        @Path("from") from: Int,
        @Path("count") count: Int,
        @QueryMap params: Map<String, String>
    ): Response<UserHistoryResponse>

    /**
     * Same route as hideHistoryItem; this form suspends and returns the Response, the other
     * returns a Call.
     */
    @POST("user/history/hide/{itemId}")
    suspend fun removeHistoryItem(@Path("itemId") itemId: Long): Response<EmptyResponse>


    @POST("filters/history/{from}/{count}")
    suspend fun getFilterHistory(
        @Path("from") from: Int,
        @Path("count") count: Int,
        @QueryMap params: Map<String, String>
    ): Response<FilterHistoryResponse>

    /**
     * With no path placeholders, everything sent comes from params, so an empty map posts a bare
     * filters/history/add.
     */
    @POST("filters/history/add")
    suspend fun addFilterHistory(@QueryMap params: Map<String, String>): Response<EmptyResponse>


    /**
     * encoded = true inserts movies verbatim, so the caller must already have escaped reserved
     * characters; an unescaped '&' inside it would start a new query parameter.
     */
    @POST("movies/favorite/multiple")
    suspend fun favoriteMovies(@Query("movie", encoded = true) movies: String): Response<EmptyResponse>

    @POST("movies/unfavorite/{movieId}")
    suspend fun unfavoriteMovie(@Path("movieId") movieId: Long): Response<EmptyResponse>


    /**
     * The same verbatim rule as favoriteMovies applies to shows.
     */
    @POST("shows/favorite/multiple")
    suspend fun favoriteShows(@Query("show", encoded = true) shows: String): Response<EmptyResponse>

    /**
     * Shares its route with unfavoriteShow further down, which returns a Call of StringResponse
     * instead.
     */
    @POST("shows/unfavorite/{showId}")
    suspend fun removeShowFavorite(@Path("showId") showId: Long): Response<EmptyResponse>


    @POST("movies/all/{from}/{count}")
    suspend fun getAllMovies(
        @Path("from") from: Int,
        @Path("count") count: Int,
        @QueryMap params: Map<String, String>
    ): Response<MovieBrowsesResponse>

    @GET
    suspend fun getMovieBrowsesByUrl(@Url url: String): Response<MovieBrowsesResponse>

    /**
     * The movie id and the fixed 0/0 segments form the path, and country is added as an escaped
     * query parameter.
     */
    @POST("movies/get/{movieId}/0/0")
    suspend fun getMovie(
        @Path("movieId") movieId: Long,
        @Query("country") country: String
    ): Response<MovieResponse>

    /**
     * A null installedSources omits the installed parameter, and a non-null value is inserted
     * unescaped because of encoded = true.
     */
    @POST("movies/related/{movieId}")
    suspend fun getRelatedMovies(
        @Path("movieId") movieId: Long,
        @Query("installed", encoded = true) installedSources: String?
    ): Response<SectionsResponse>

    @GET
    suspend fun getSimilarMovies(@Url url: String): Response<SimilarMoviesResponse>


    @POST("shows/all/{from}/{count}")
    suspend fun getAllShows(
        @Path("from") from: Int,
        @Path("count") count: Int,
        @QueryMap params: Map<String, String>
    ): Response<ShowBrowsesResponse>

    @GET
    suspend fun getShowBrowses(@Url url: String): Response<ShowBrowsesResponse>

    /**
     * Unlike getRelatedMovies, installedSources is non-null here, so the installed parameter is
     * present on every call.
     */
    @POST("shows/related/{showId}")
    fun getRelatedShows(
        @Path("showId") showId: Long,
        @Query("installed", encoded = true) installedSources: String
    ): Call<SectionsResponseCB>

    @GET
    suspend fun getSimilarShowsByUrl(@Url url: String): Response<SimilarShowsResponse>


    @GET
    suspend fun getClipsByUrl(@Url url: String): Response<ClipsResponse>

    /**
     * The trailing 0/20 segments are fixed; getMovieClipsPage declares the same route in Call
     * style.
     */
    @POST("movies/clips/{movieId}/0/20")
    suspend fun getMovieClips(@Path("movieId") movieId: Long): Response<ClipsResponse>


    @POST("app/user/pushsettings/edit")
    suspend fun updatePushSettings(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Response<EmptyResponse>

    /**
     * Same map handling as updatePushSettings; editEmailSettings posts to this route with a
     * String-only map.
     */
    @POST("app/user/emailsettings/edit")
    suspend fun updateEmailSettings(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Response<EmptyResponse>

    @POST("app/settings")
    suspend fun getAppSettings(): Response<AppSettingsResponse>

    /**
     * encoded = false makes Retrofit escape deviceName as a single path segment, so "a/b" is sent
     * as a%2Fb rather than adding a path level.
     */
    @POST("app/sources/{deviceName}")
    suspend fun getSources(@Path("deviceName", encoded = false) deviceName: String): Response<SourcesResponse>

    /**
     * Each segment is escaped on its own. For example, a deviceName of "tv box" becomes tv%20box.
     */
    @POST("app/user/sources/edit/{deviceName}/{mySources}")
    suspend fun editUserSources(
        @Path("deviceName", encoded = false) deviceName: String,
        @Path("mySources", encoded = false) myApps: String
    ): Response<EmptyResponse>

    @POST("app/user/sources/{deviceName}")
    suspend fun getMySources(@Path("deviceName", encoded = false) deviceName: String): Response<MySourcesResponse>

    @POST("app/devices")
    suspend fun getDevices(): Response<DevicesResponse>

    @POST("user/forgotpass")
    suspend fun forgotPassword(@Query("u_email", encoded = false) email: String): Response<EmptyResponse>

    /**
     * Same route as editUserAttributesCall, which accepts only String values and returns a Call.
     */
    @POST("user/attributes/edit")
    suspend fun editUserAttributes(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Response<EmptyResponse>

    @POST("user/attributes/edit")
    fun editUserAttributesCall(@QueryMap params: Map<String, String>): Call<EmptyResponseCB>

    @POST("user/delete")
    suspend fun deleteUser(): Response<EmptyResponse>

    @POST("shows/get/episode/{episodeId}")
    fun getEpisode(@Path("episodeId") episodeId: Long): Call<EpisodeResponse>

    @POST("episodes/watch/{episodeId}")
    fun markEpisodeWatched(@Path("episodeId") episodeId: Long): Call<StringResponse>


    /**
     * Retrofit applies parameters in declaration order, so the params entries come first and
     * country last. A "country" key inside params would therefore be sent twice.
     */
    @POST("shows/get/{showId}/{from}/{count}")
    fun getShow(
        @Path("showId") showId: Long,
        @Path("from") from: Int,
        @Path("count") count: Int,
        @QueryMap params: Map<String, String>,
        @Query("country") country: String
    ): Call<ShowResponse>

    @POST("shows/get/seasons/{showId}/{from}/{count}")
    fun getShowSeasons(
        @Path("showId") showId: Long,
        @Path("from") from: Int,
        @Path("count") count: Int,
        @QueryMap params: Map<String, String>
    ): Call<ShowSeasonsResponse>


    @POST("user/history/hide/{itemId}")
    fun hideHistoryItem(@Path("itemId") itemId: Long): Call<EmptyResponseCB>


    @POST("shows/episode_user_attributes/{episodeId}")
    fun getEpisodeUserAttributes(@Path("episodeId") episodeId: Long): Call<UserAttributesResponse>

    @POST("shows/user_attributes/{showId}")
    fun getShowUserAttributes(@Path("showId") showId: Long): Call<UserAttributesResponse>

    @POST("shows/watch/{showId}")
    fun watchShow(@Path("showId") showId: Long): Call<StringResponse>

    @POST("shows/unwatch/{showId}")
    fun unwatchShow(@Path("showId") showId: Long): Call<StringResponse>

    @POST("shows/favorite/{showId}")
    fun favoriteShow(@Path("showId") showId: Long): Call<StringResponse>

    /**
     * Same route as removeShowFavorite above, in Call style.
     */
    @POST("shows/unfavorite/{showId}")
    fun unfavoriteShow(@Path("showId") showId: Long): Call<StringResponse>

    @POST("movies/user_attributes/{movieId}")
    fun getMovieUserAttributes(@Path("movieId") movieId: Long): Call<UserAttributesResponse>

    /**
     * The leading '/' resolves this path from the host root and drops any path in the base URL,
     * unlike the relative routes elsewhere. With a base ending in /api/, this request goes to
     * /app/user/searchsettings, while getAppSettings goes to /api/app/settings.
     */
    @POST("/app/user/searchsettings")
    fun getSearchSettings(): Call<HashMapResponse>

    /**
     * query is escaped as one path segment, so "a/b c" goes out as a%2Fb%20c, while filterType is
     * inserted unescaped as type. This path is root-relative like getSearchSettings.
     */
    @POST("/search/complete/{query}/{from}/{count}")
    suspend fun searchComplete(@Path("query", encoded = false) query: String, @Path("from") from: Int,
                               @Path("count") count: Int, @Query("type", encoded = true) filterType: String): Response<SearchResponse>

    /**
     * Call-style twin of searchComplete with the same path and parameters.
     */
    @POST("/search/complete/{query}/{from}/{count}")
    fun searchCompletePage(@Path("query", encoded = false) query: String, @Path("from") from: Int,
                           @Path("count") count: Int, @Query("type", encoded = true) filterType: String): Call<SearchResponseCB>

    @POST("search/history/add")
    fun addSearchHistory(@Query("id") id: Long, @Query("type") type: String): Call<StringResponse>

    @POST("search/history/{from}/{count}")
    fun getSearchHistory(@Path("from") from: Int, @Path("count") count: Int): Call<HistoryResponse>


    @POST("ad/get/{videoType}/{videoId}")
    fun getAds(
        @Path("videoId") id: String,
        @Path("videoType") videoType: String,
        @Query("type") type: String,
        @Query("installed", encoded = true) installedSources: String,
        @Query("gaid") gaid: String,
        @Query("android_id") androidId: String
    ): Call<AdsResponse>

    /**
     * adId is an Int here, whereas the other ids in this interface are Long.
     */
    @POST("ad/dismiss/{adId}")
    fun dismissAd(@Path("adId") adId: Int, @Query("installed", encoded = true) installedSources: String): Call<StringResponse>

    /**
     * Unlike getEpisodeClips and getMovieClipsPage, this route has no fixed trailing 0/20
     * segments.
     */
    @POST("shows/get/{showId}/clips")
    fun getShowClips(@Path("showId") showId: Long): Call<ClipsResponseCB>

    @POST("shows/get/episode/clips/{episodeId}/0/20")
    fun getEpisodeClips(@Path("episodeId") episodeId: Long): Call<ClipsResponseCB>

    @POST("movies/clips/{movieId}/0/20")
    fun getMovieClipsPage(@Path("movieId") movieId: Long): Call<ClipsResponseCB>

    @POST("clips/all/{start}/{limit}")
    fun getAllClips(
        @Path("start") start: Int,
        @Path("limit") limit: Int,
        @QueryMap params: Map<String, String>
    ): Call<ClipsResponseCB>

    @POST("shows/sections/{from}/{count}")
    suspend fun getShowSections(@Path("from") from: Int, @Path("count") count: Int): Response<BrowseResponse>

    @POST("movies/sections/{from}/{count}")
    suspend fun getMovieSections(@Path("from") from: Int, @Path("count") count: Int): Response<BrowseResponse>


    @POST("app/imagesizes")
    fun getImageSizes(): Call<ImageSizesResponse>

    @POST("app/genres")
    fun getGenres(): Call<GenresResponse>

    @POST("app/user/pushsettings")
    fun getPushSettings(): Call<HashMapResponse>

    @GET
    fun getPosterHistory(@Url url: String): Call<PosterHistoryResponse>

    @GET
    fun getHistoryNextEpisodes(@Url url: String): Call<HistoryNextEpisodesResponse>


    @POST("user/history/0/0?type=show&action=watched&completed=true")
    fun getCompletedShowHistory(): Call<PosterHistoryResponse>

    @POST("user/history/0/0?type=movie&action=watched&completed=true")
    fun getCompletedMovieHistory(): Call<PosterHistoryResponse>

    /**
     * The fixed query in the annotation comes first and episode_id is appended after it. Example:
     * episodes "12" yields user/history/0/0?type=episode&action=watched&episode_id=12, with the
     * value unescaped.
     */
    @POST("user/history/0/0?type=episode&action=watched")
    fun getWatchedEpisodeHistory(@Query("episode_id", encoded = true) episodes: String): Call<PosterHistoryResponse>


    @GET
    fun getShowBrowsesPage(@Url url: String): Call<ShowBrowsesResponseCB>

    @GET
    fun getSimilarShows(@Url url: String): Call<SimilarShowsResponseCB>

    @GET
    fun getMovieBrowses(@Url url: String): Call<MovieBrowsesResponseCB>

    @GET
    fun getSimilarMoviesPage(@Url url: String): Call<SimilarMoviesResponseCB>

    @GET
    fun getClipsPage(@Url url: String): Call<ClipsResponseCB>

    @GET
    fun getEpisodesPage(@Url url: String): Call<EpisodesResponseCB>

    @GET
    fun getTrendingsPage(@Url url: String): Call<TrendingsResponseCB>

    @GET
    fun getActivitiesPage(@Url url: String): Call<ActivitiesResponseCB>

    @GET
    fun getSimilars(@Url url: String): Call<SimilarsResponse>


    @GET
    suspend fun getEpisodes(@Url url: String): Response<EpisodesResponse>

    @GET
    suspend fun getActivities(@Url url: String): Response<ActivitiesResponse>

    @GET
    suspend fun getTrending(@Url url: String): Response<TrendingResponse>


    /**
     * installedSources is inserted unescaped; carrier is escaped as a normal query value.
     */
    @POST("toppicks")
    fun getTopPicks(@Query("installed", encoded = true) installedSources: String, @Query("carrier") carrier: String): Call<TopPicksResponse>


    /**
     * The Boolean goes out as its string form, so firstRun = true adds new_user=true.
     */
    @POST("app/abtest")
    fun getAbTest(@Query("new_user") firstRun:Boolean): Call<ABTestResponse>

    @POST("app/user/emailsettings")
    fun getEmailSettings(): Call<HashMapResponse>


    /**
     * Same route as getLinkedAccounts just below, in Call style with a different response model.
     */
    @POST("user/linkedaccounts")
    fun getLinkedAccountsPage(): Call<LinkedAccountsResponseCB>

    @POST("user/linkedaccounts")
    suspend fun getLinkedAccounts(): Response<LinkedAccountsResponse>

    @POST("app/networks/{deviceName}")
    fun getNetworks(@Path("deviceName") deviceName: String): Call<NetworksResponse>


    /**
     * Same route as getSources. Leaving out encoded here gives the default, which is the same
     * escaping as encoded = false.
     */
    @POST("app/sources/{deviceName}")
    fun getSourcesSummary(@Path("deviceName") deviceName: String): Call<SourcesResponseCB>

    /**
     * Same route as getMySources, with deviceName escaped the same way.
     */
    @POST("app/user/sources/{deviceName}")
    fun getUserSources(@Path("deviceName") deviceName: String): Call<MySourcesResponseCB>

    @POST("user/logout")
    fun logout(): Call<LogoutResponse>

    /**
     * Same routes as updateEmailSettings and updatePushSettings, but this method and the next take
     * String-only maps and read the reply as LogoutResponse.
     */
    @POST("app/user/emailsettings/edit")
    fun editEmailSettings(@QueryMap params: Map<String, String>): Call<LogoutResponse>

    @POST("app/user/pushsettings/edit")
    fun editPushSettings(@QueryMap params: Map<String, String>): Call<LogoutResponse>

    /**
     * Same route as getAppSettings, with the reply read as ABTestSettingsResponseCB.
     */
    @POST("app/settings")
    fun getAppSettingsPage(): Call<ABTestSettingsResponseCB>


    @POST("movies/favorite/{movieId}")
    fun favoriteMovie(@Path("movieId") movieId: Long): Call<StringResponse>

    /**
     * Same route as unfavoriteMovie, in Call style.
     */
    @POST("movies/unfavorite/{movieId}")
    fun removeMovieFavorite(@Path("movieId") movieId: Long): Call<StringResponse>

    @POST("movies/watch/{movieId}")
    fun watchMovie(@Path("movieId") movieId: Long): Call<StringResponse>

    @POST("movies/unwatch/{movieId}")
    fun unwatchMovie(@Path("movieId") movieId: Long): Call<StringResponse>

    @POST("movies/linked_to/{movieId}")
    fun linkMovieToSource(@Path("movieId") movieId: Long, @Query("source") sourceId: Long): Call<StringResponse>

    @POST("episodes/unwatch/{episodeId}")
    fun unwatchEpisode(@Path("episodeId") episodeId: Long): Call<StringResponse>

    @POST("episodes/linked_to/{episodeId}")
    fun linkEpisodeToSource(@Path("episodeId") episodeId: Long, @Query("source") sourceId: Long): Call<StringResponse>

    /**
     * season is an Int path segment. Season 3 of show 42 posts to shows/watch/season/42/3, and
     * unwatchSeason follows the same pattern.
     */
    @POST("shows/watch/season/{showId}/{season}")
    fun watchSeason(@Path("showId") showId: Long, @Path("season") season: Int): Call<StringResponse>

    @POST("shows/unwatch/season/{showId}/{season}")
    fun unwatchSeason(@Path("showId") showId: Long, @Path("season") season: Int): Call<StringResponse>


    /**
     * Both values are escaped query parameters; like every POST here, the request carries no body.
     */
    @POST("user/devicetoken/add")
    fun addDeviceToken(
            @Query("firebase_token") firebaseToken: String,
            @Query("android_id") androidId: String
    ): Call<EmptyResponseCB>


    /**
     * Everything about the purchase travels as query parameters built from params, with each entry
     * escaped.
     */
    @POST("user/purchase")
    fun purchase(@QueryMap params: Map<String,String>): Call<PurchaseResponse>


    @GET
    suspend fun getLiveStreams(@Url url: String): Response<LiveStreamsResponse>

}
