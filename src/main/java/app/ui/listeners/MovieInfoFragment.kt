/*
 * Shows one movie's information screen, with the movie chosen by the "movieId" and "movieName"
 * arguments read in onCreate. onCreateView builds the RecyclerView with a MovieInfoAdapter, and
 * onViewCreated observes the activity-shared MainActivityViewModel. Each state update reaches
 * onMovieLoaded only when the loaded movie's id matches movieId, and then it fills the adapter's
 * single cell. attach2 reuses data the view model already holds for this id, or else starts a load
 * through onLoadStart. The fragment is also the AdFactory that makes click listeners for the
 * adapter's genre tags.
 */
package app.ui.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerBinding
import app.ui2.AdFactory
import app.ui2.ScrollEdgeEffectFactory
import app.ui2.ScrollableFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.model.movie.Movie
import com.welvibex.android.model.movie.MovieDataState
import com.welvibex.android.view.MainActivity
import com.welvibex.android.viewmodel.main.MainActivityViewModel
import com.welvibex.androidapp.R
import kotlinx.coroutines.Job

class MovieInfoFragment : ScrollableFragment(), AdFactory, MenuProvider {
    /**
     * Stays 0 until onCreate reads the arguments; all loaded data is checked against this id, so
     * state for another movie is ignored.
     */
    private var movieId: Long = 0
    private var movieName: String? = null
    val viewModel: MainActivityViewModel by activityViewModels()
    private var binding: RecyclerBinding? = null
    /**
     * Kept so a load is not started twice while one is still active; dropped in onDestroyView.
     */
    private var movieDataJob: Job? = null
    private var adapter: MovieInfoAdapter? = null

    override fun isAutoScroll(): Boolean {
        return true
    }

    override fun isMainScreen(): Boolean {
        return false
    }

    override fun getKey(): String {
        return "Movie info"
    }

    override fun getScrollView(): View {
        return binding!!.recycler
    }

    override fun getTopOffset(): Int {
        return 0
    }

    fun getClickSource(): Int {
        return 0
    }

    override fun onLoadStart(activity: MainActivity) {
        // A new load starts only when there is no job or the previous one is no longer active.
        if (movieDataJob == null || !movieDataJob!!.isActive) {
            movieDataJob = viewModel.getMovieData(movieId, false, false, null)
        }
    }

    override fun onLoadFinish(activity: MainActivity) {
    }

    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        val movieData = viewModel.movieDataState.value?.movieData
        // When the view model already holds this movie, it is shown right away and scroll is
        // restored without a new request.
        if (movieData != null && movieData.movie.id == movieId) {
            // we already have a movie and thus a rating
            val movieAdapter = adapter!!
            val movie = movieData.movie
            // Insert versus change matters: adapter's item count goes from 0 to 1 when movie is
            // first set, so the first set must be an insertion.
            if (movieAdapter.movie == null) {
                movieAdapter.movie = movie
                movieAdapter.notifyItemInserted(0)
            } else {
                movieAdapter.movie = movie
                movieAdapter.notifyItemChanged(0)
            }
            restoreScroll(activity)
        } else {
            onLoadStart(activity)
        }
    }

    private fun onMovieLoaded(movie: Movie) {
        // A successful load clears any earlier failure before the view state is refreshed.
        if (failure != null) {
            failure = null
        }
        // check the movie is an empty one
        if (movie.name == null) {
            updateViewState(mainActivity, false)
            FirebaseCrashlytics.getInstance().setCustomKey("last_api_error", "Empty response")
        } else {
            //update
            val movieAdapter = adapter!!
            if (movieAdapter.movie == null) {
                movieAdapter.movie = movie
                movieAdapter.notifyItemInserted(0)
            } else {
                movieAdapter.movie = movie
                movieAdapter.notifyItemChanged(0)
            }
            updateViewState(mainActivity, false)
            restoreScroll(mainActivity)
        }
    }

    override fun getItemCount(): Int {
        // Counts from the view model's state, not from the adapter, so it can be 1 before
        // onMovieLoaded has filled the adapter.
        return if (viewModel.movieDataState.value?.movieData == null) 0 else 1
    }

    override fun size2(): Int = 0

    override fun getLayoutRes(): Int = R.layout.activity_movie_info

    /**
     * Called for genre tags created by the adapter, with this fragment as the first argument of
     * each listener.
     */
    override fun createAd(genreName: String, genreId: String): GenericClickListener {
        return GenericClickListener(this, genreName, genreId, 1)
    }

    override fun getEmptyTitleRes(): Int? {
        return R.string.no_movie_info_available
    }

    override fun getEmptyDescription(): String? {
        return null
    }

    override fun getEmptyIconRes(): Int? {
        return R.drawable.no_movie_logo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments2()
        movieName = args.getString("movieName")
        // A missing "movieId" argument reads as 0 from getLong.
        movieId = args.getLong("movieId")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_movie_info, null, false)
        // The recycler found here becomes the scroll view reported by getScrollView and the
        // content returned by getContent.
        binding = RecyclerBinding(view as RelativeLayout, view.findViewById(R.id.recycler), 0)
        setupAdLayout(view, mainActivity, inflater, savedInstanceState)
        adapter = MovieInfoAdapter(this)

        val linearLayoutManager = LinearLayoutManager(context)
        binding!!.recycler.layoutManager = linearLayoutManager
        // With no item animator, replacing the single cell on each update happens without change
        // animations.
        binding!!.recycler.itemAnimator = null
        binding!!.recycler.adapter = adapter
        binding!!.recycler.edgeEffectFactory = ScrollEdgeEffectFactory(this)
        return binding!!.rootView
    }

    override fun getContent(): Any? {
        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu provider is tied to the view lifecycle, so the home (up) handling lasts only as
        // long as the view exists.
        mainActivity.addMenuProvider(this, viewLifecycleOwner)
        viewModel.movieDataState.observe(viewLifecycleOwner, ::updateMovieDataState)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {

    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            mainActivity.handleBackNavigation(this)
            return true
        } else {
            return false
        }
    }

    override fun getToolbarView(): View? {
        return null
    }

    override fun onDestroyView() {
        // The adapter is detached from the recycler before both are dropped; after this,
        // getScrollView would fail on the null binding.
        binding!!.recycler.adapter = null
        adapter = null
        super.onDestroyView()
        movieDataJob = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        mainActivity.getToolbar().title = movieName
    }

    override fun onStop() {
        super.onStop()
        // Clears the error on the shared state when the screen stops, so it does not remain set on
        // the shared state.
        viewModel.movieDataState.value?.error = null
    }

    /**
     * Insets are applied and the view state refreshed on every update, even when the data belongs
     * to another movie.
     */
    private fun updateMovieDataState(movieDataState: MovieDataState) {
        val movieData = movieDataState.movieData
        applyWindowInsets(mainActivity)
        if (movieData != null && movieData.movie.id == movieId) {
            onMovieLoaded(movieData.movie)
        }
        updateViewState(mainActivity, false)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
